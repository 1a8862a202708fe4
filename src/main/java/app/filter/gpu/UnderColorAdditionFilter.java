/*
 * Builds a GL filter whose fragment shader, read from a raw resource, gets one colour through the
 * inputColor uniform. onInit fetches the uniform location after the program is linked, and
 * onInitialized uploads the colour. create() returns a filter that GlUtils.isReady accepts
 * unchanged, or else makes a new one, gives it a default colour and calls init().
 */
package app.filter.gpu;

import android.content.Context;
import android.graphics.Color;
import android.opengl.GLES20;

import app.gl.GlUtils;
import app.gl.GlUtils2;
import base.GlFilter;
import com.jalralin.process.R;

public final class UnderColorAdditionFilter extends GlFilter {

    public int inputColorLocation;
    /**
     * ARGB colour int turned into floats by GlUtils2.colorToFloatArray. It is sent only in
     * onInitialized, so later changes are not uploaded by this class.
     */
    public int color;

    @Override
    public final void onInit() {
        super.onInit();
        inputColorLocation = GLES20.glGetUniformLocation(programHandle, "inputColor");
    }

    @Override
    public final void onInitialized() {
        super.onInitialized();
        setFloatArray(inputColorLocation, GlUtils2.colorToFloatArray(color));
    }

    public UnderColorAdditionFilter(Context context, String vertexShader, String fragmentShader) {
        super(context, vertexShader, fragmentShader);
    }

    /**
     * May return either the argument or a new instance, so callers should store the returned
     * filter.
     */
    public static UnderColorAdditionFilter create(Context context, final UnderColorAdditionFilter filter) {
        if (GlUtils.isReady(filter)) {
            return filter;
        }
        UnderColorAdditionFilter colorAdditionFilter = new UnderColorAdditionFilter(context,
                "uniform mat4 uMVPMatrix;attribute vec4 position;\n" +
                "attribute vec4 inputTextureCoordinate;\n" +
                " \n" +
                "varying vec2 textureCoordinate;\n" +
                " \n" +
                "void main()\n" +
                "{\n" +
                "    gl_Position = uMVPMatrix * position;\n" +
                "    textureCoordinate = inputTextureCoordinate.xy;\n" +
                "}",
                GlUtils.readRawResource(R.raw.gpu_under_color_addition_filter, context));
        // Opaque grey default, assigned before init() because onInitialized is the only place
        // color reaches the shader.
        colorAdditionFilter.color = Color.parseColor("#FF808080");
        colorAdditionFilter.init();
        return colorAdditionFilter;
    }
}
