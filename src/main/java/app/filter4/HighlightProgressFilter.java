/*
 * Three-texture shader filter driven by a highlight color and a progress value in 0..1. Both are
 * kept in fields and pushed to uniforms on initialization and on every set. obtain reuses a live
 * instance or builds one with a default color and progress 1.0.
 */
package app.filter4;

import android.content.Context;
import android.opengl.GLES20;

import factory.ThirdTextureFilter;
import app.gl.GlUtils;
import app.gl.GlUtils2;
import jp.co.cyberagent.android.gpuimage.GPUImageNativeLibrary;

public final class HighlightProgressFilter extends ThirdTextureFilter {
    public int highlightColorLocation;
    public int progressLocation;
    public int highlightColor;
    public float progress;

    public final void setHighlightColor(int i) {
        this.highlightColor = i;
        setFloatVec4(this.highlightColorLocation, GlUtils2.colorToFloatArray(i));
    }

    @Override
    public final void init() {
        super.init();
        // These locations must be known before onInitialized calls the two setters.
        this.highlightColorLocation = GLES20.glGetUniformLocation(this.program, "highlightColor");
        this.progressLocation = GLES20.glGetUniformLocation(this.program, "progress");
    }

    @Override
    public final void onInitialized() {
        super.onInitialized();
        setHighlightColor(this.highlightColor);
        setProgress(this.progress);
    }

    public HighlightProgressFilter(Context context, String vertexShader, String fragmentShader) {
        super(context, vertexShader, fragmentShader);
    }

    public static HighlightProgressFilter obtain(Context context, HighlightProgressFilter highlightProgressFilter) {
        if (GlUtils.isInitialized(highlightProgressFilter)) {
            return highlightProgressFilter;
        }
        // Unlike the other vertex shaders here, this one applies no MVP matrix and passes three
        // sets of texture coordinates through unchanged.
        HighlightProgressFilter highlightProgressFilter2 = new HighlightProgressFilter(context, "attribute vec4 position;\nattribute vec4 inputTextureCoordinate;\nattribute vec4 inputTextureCoordinate2;\nattribute vec4 inputTextureCoordinate3;\n \nvarying vec2 textureCoordinate;\nvarying vec2 textureCoordinate2;\nvarying vec2 textureCoordinate3;\n \nvoid main()\n{\n    gl_Position =  position;\n    textureCoordinate = inputTextureCoordinate.xy;\n    textureCoordinate2 =  inputTextureCoordinate2.xy;\n    textureCoordinate3 =  inputTextureCoordinate3.xy;\n}", GPUImageNativeLibrary.getShader(context, 25));
        // The fields are set before ensureInitialized so that onInitialized uploads them.
        highlightProgressFilter2.highlightColor = -2130706433;
        highlightProgressFilter2.progress = 1.0f;
        highlightProgressFilter2.ensureInitialized();
        return highlightProgressFilter2;
    }

    public final void setProgress(float f) {
        // Clamped to 0..1; for example, 1.2 is stored and uploaded as 1.0.
        this.progress = Math.max(0.0f, Math.min(1.0f, f));
        // setFloat takes the value first and the location second.
        setFloat(this.progress, this.progressLocation);
    }
}
