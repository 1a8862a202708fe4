/*
 * Runs a fragment shader loaded from a raw resource behind the shared MVP vertex shader and
 * exposes the locations of its style, offsetX and offsetY uniforms. The locations are found in
 * onInit once the program exists. This class writes no values to them, so setting them is left to
 * code that holds the filter.
 */
package app.filter.gpu;

import android.content.Context;
import android.opengl.GLES20;

import app.gl.GlUtils;
import base.GlFilter;
import com.jalralin.process.R;

public final class ColorSplitFilter extends GlFilter {

    public int styleLocation, offsetXLocation, offsetYLocation;

    public ColorSplitFilter(Context context) {
        super(context,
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
                GlUtils.readRawResource(R.raw.gpu_color_split, context));
    }

    @Override
    public final void onInit() {
        super.onInit();
        styleLocation = GLES20.glGetUniformLocation(programHandle, "style");
        offsetXLocation = GLES20.glGetUniformLocation(programHandle, "offsetX");
        offsetYLocation = GLES20.glGetUniformLocation(programHandle, "offsetY");
    }
}
