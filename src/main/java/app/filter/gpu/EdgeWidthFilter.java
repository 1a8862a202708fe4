/*
 * Runs a fragment shader with an edgeWidth float uniform and keeps the shader informed of the
 * output size. The width is uploaded unclamped in onInitialized, and each output size change
 * forwards the new size through sendInputSize.
 */
package app.filter.gpu;

import android.content.Context;
import android.graphics.PointF;
import android.opengl.GLES20;

import factory.EffectFilter;

/**
 * 边缘宽度滤镜 - 使用 edgeWidth 参数
 */
public final class EdgeWidthFilter extends EffectFilter {
    public float edgeWidth;
    public int edgeWidthLocation;

    public EdgeWidthFilter(Context context, String fragmentShader) {
        super(context, fragmentShader);
    }

    @Override
    public final void onInit() {
        super.onInit();
        edgeWidthLocation = GLES20.glGetUniformLocation(programId, "edgeWidth");
    }

    @Override
    public final void onInitialized() {
        super.onInitialized();
        edgeWidth = edgeWidth;
        setFloat(edgeWidth, edgeWidthLocation);
    }

    @Override
    public final void onOutputSizeChanged(int width, int height) {
        super.onOutputSizeChanged(width, height);
        // Pixel sizes become a float pair; for example, a 720x1280 output sends PointF(720.0,
        // 1280.0).
        sendInputSize(new PointF(width, height));
    }
}
