/*
 * Shader filter that tints its input with one color at a clamped strength. An alpha-read mode and
 * a premultiplied flag are passed to the fragment shader at initialization. obtain returns the
 * given live instance or builds and initializes a new one with defaults.
 */
package app.filter4;

import android.content.Context;
import android.opengl.GLES20;

import androidx.datastore.preferences.protobuf.EnumOrdinals;

import base.GlFilter;
import app.gl.GlUtils;
import app.gl.GlUtils2;
import jp.co.cyberagent.android.gpuimage.GPUImageNativeLibrary;

public final class ColorStrengthFilter extends GlFilter {
    public int colorLocation;
    public int strengthLocation;
    public int readAlphaLocation;
    public int premultipliedLocation;
    public int color;
    public float strength;
    public int readAlphaMode;
    public boolean premultiplied;

    /**
     * Defaults are written to the fields before ensureInitialized, so onInitialized pushes them to
     * the shader uniforms.
     */
    public static ColorStrengthFilter obtain(Context context, ColorStrengthFilter colorStrengthFilter) {
        if (GlUtils.isInitialized(colorStrengthFilter)) {
            return colorStrengthFilter;
        }
        ColorStrengthFilter colorStrengthFilter2 = new ColorStrengthFilter(context, "uniform mat4 uMVPMatrix;attribute vec4 position;\nattribute vec4 inputTextureCoordinate;\n \nvarying vec2 textureCoordinate;\n \nvoid main()\n{\n    gl_Position = uMVPMatrix * position;\n    textureCoordinate = inputTextureCoordinate.xy;\n}", GPUImageNativeLibrary.getShader(context, 23));
        colorStrengthFilter2.color = -1;
        colorStrengthFilter2.strength = 1.0f;
        colorStrengthFilter2.readAlphaMode = 3;
        colorStrengthFilter2.premultiplied = true;
        colorStrengthFilter2.ensureInitialized();
        return colorStrengthFilter2;
    }

    public final void setColor(int i) {
        this.color = i;
        // The packed int color is converted to a float vector by GlUtils2.colorToFloatArray before
        // upload.
        setFloatVec4(this.colorLocation, GlUtils2.colorToFloatArray(i));
    }

    @Override
    public final void init() {
        super.init();
        // The locations are looked up here because the setters in onInitialized write to them.
        this.colorLocation = GLES20.glGetUniformLocation(this.program, "inputColor");
        this.strengthLocation = GLES20.glGetUniformLocation(this.program, "strength");
        this.readAlphaLocation = GLES20.glGetUniformLocation(this.program, "readAlphaFromMask");
        this.premultipliedLocation = GLES20.glGetUniformLocation(this.program, "premultiplied");
    }

    @Override
    public final void onInitialized() {
        super.onInitialized();
        setColor(this.color);
        setStrength(this.strength);
        // readAlphaMode and premultiplied have no setters here. They reach the shader only at
        // initialization, with the mode mapped through EnumOrdinals.ordinalOf.
        setInteger(this.readAlphaLocation, EnumOrdinals.ordinalOf(this.readAlphaMode));
        setInteger(this.premultipliedLocation, this.premultiplied ? 1 : 0);
    }

    public ColorStrengthFilter(Context context, String vertexShader, String fragmentShader) {
        super(context, vertexShader, fragmentShader);
    }

    public final void setStrength(float f) {
        // Clamped to 0..1 before storing; for example, 1.5 becomes 1.0 and -0.2 becomes 0.0.
        this.strength = Math.max(0.0f, Math.min(1.0f, f));
        // setFloat takes the value first and the uniform location second.
        setFloat(this.strength, this.strengthLocation);
    }
}
