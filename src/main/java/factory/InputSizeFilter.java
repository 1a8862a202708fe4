/*
 * Base for filters whose shader reads a vec2 uniform named inputSize. onInit finds that uniform.
 * Each output-size change stores the width and height, and for size-aware filters it also sends
 * them as inputSize. Only EdgeWidthFilter instances count as size-aware, so other subclasses keep
 * the stored size but never set the uniform.
 */
package factory;

import android.content.Context;
import android.graphics.PointF;
import android.opengl.GLES20;

import app.filter.gpu.EdgeWidthFilter;
import app.gl.GlUtils;
import base.GlFilter;

// 需要获取输入(imageTexture)大小的一类Filter
public class InputSizeFilter extends GlFilter {


    public int inputSizeHandle;

    public InputSizeFilter(Context context, String vertexsharder, String fragshader) {
        super(context, vertexsharder, fragshader);
    }

    @Override
    public void onInit() {
        super.onInit();
        inputSizeHandle = GLES20.glGetUniformLocation(programId, "inputSize");
    }

    @Override
    public void onOutputSizeChanged(int width, int height) {
        // 记录宽和高
        outputWidth = width;
        outputHeight = height;

        if (isSizeAware()) {
            // The output size doubles as the input size, so 1080x1920 sends (1080.0, 1920.0).
            PointF pointF = new PointF(width, height);
            sendInputSize(pointF);
        }
    }

    public boolean isSizeAware() {
        // 会使用到inputImageTexture的大小
        return this instanceof EdgeWidthFilter;
    }

    public void sendInputSize(PointF pointF) {
        // -1 means the shader has no active inputSize uniform, so nothing is sent.
        if (inputSizeHandle != -1) setFloatVec2(inputSizeHandle, new float[]{pointF.x, pointF.y});
    }

    /**
     * Returns from when GlUtils.isUsable accepts it. Otherwise it builds and initialises a new
     * plain GlFilter.
     */
    public static GlFilter getOrCreate(Context context, GlFilter from) {
        if (GlUtils.isUsable(from)) return from;
        GlFilter filter = new GlFilter(context);
        filter.init();
        return filter;
    }

}
