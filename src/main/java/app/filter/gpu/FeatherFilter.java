/*
 * Size-aware feather pass built on InputSizeFilter. onInit finds the featherWidth location, and
 * onInitialized uploads the field unclamped. Each output resize forwards width and height through
 * sendInputSize, and isSizeAware reports true.
 */
package app.filter.gpu;

import android.content.Context;
import android.graphics.PointF;
import android.opengl.GLES20;

import factory.InputSizeFilter;

/**
 * 羽化滤镜 - 使用 featherWidth 参数控制羽化宽度
 */
public final class FeatherFilter extends InputSizeFilter {
    public float featherWidth;
    public int featherWidthLocation;

    public FeatherFilter(Context context, String vertexShader, String fragmentShader) {
        super(context, vertexShader, fragmentShader);
    }

    @Override
    public final void onInit() {
        super.onInit();
        featherWidthLocation = GLES20.glGetUniformLocation(programId, "featherWidth");
    }

    @Override
    public final void onInitialized() {
        super.onInitialized();
        featherWidth = featherWidth;
        setFloat(featherWidth, featherWidthLocation);
    }

    @Override
    public final void onOutputSizeChanged(int width, int height) {
        super.onOutputSizeChanged(width, height);
        // Integer pixel sizes become floats; for example, 1080x1920 gives PointF(1080.0, 1920.0).
        sendInputSize(new PointF(width, height));
    }

    @Override
    public final boolean isSizeAware() {
        return true;
    }
}
