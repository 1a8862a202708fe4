/*
 * Gives a shader the output size and the size of one texel each time the output size changes.
 */
package app.blur;

import android.content.Context;
import android.opengl.GLES20;

import base.GlFilter;

public final class TexelSizeFilter extends GlFilter {
    public int imageSizeLocation;
    public int texelSizeLocation;

    public TexelSizeFilter(Context context, String vertexShader, String fragmentShader) {
        super(context, vertexShader, fragmentShader);
    }

    @Override
    public final void onInit() {
        super.onInit();
        this.texelSizeLocation = GLES20.glGetUniformLocation(this.program, "texelSize");
        this.imageSizeLocation = GLES20.glGetUniformLocation(this.program, "imageSize");
    }

    @Override
    public final void onOutputSizeChanged(int width, int height) {
        // E.g. 1080x1920 gives texelSize (1/1080, 1/1920), about (0.000926, 0.000521), and
        // imageSize (1080, 1920); a zero side gives an infinite texel size.
        this.width = width;
        this.height = height;
        int location = this.texelSizeLocation;
        float widthF = width;
        float heightF = height;
        setFloatArray(location, new float[]{1.0f / widthF, 1.0f / heightF});
        setFloatArray(this.imageSizeLocation, new float[]{widthF, heightF});
    }
}
