/*
 * Keeps a vec2 inputSize uniform equal to the output size in pixels. The location is looked up in
 * onInitialized rather than onInit. Each onOutputSizeChanged stores width and height and then
 * uploads them.
 */
package app.filter.gpu;

import android.content.Context;
import android.opengl.GLES20;

import base.GlFilter;

/**
 * 需要输入尺寸的滤镜 - 使用 inputSize 参数（vec2）
 */
public final class InputSizeUniformFilter extends GlFilter {
    public int inputSizeLocation;

    public InputSizeUniformFilter(Context context, String vertexShader, String fragmentShader) {
        super(context, vertexShader, fragmentShader);
    }

    @Override
    public final void onInitialized() {
        super.onInitialized();
        inputSizeLocation = GLES20.glGetUniformLocation(programId, "inputSize");
    }

    @Override
    public final void onOutputSizeChanged(int width, int height) {
        // super is not called, so this method itself is what records the new output size.
        outputWidth = width;
        outputHeight = height;
        final int ins = inputSizeLocation;
        // A location of -1 means the shader has no active inputSize uniform, and the sizes are
        // still stored above. Example: a 640x480 output uploads vec2(640.0, 480.0).
        if (ins == -1) {
            return;
        }
        setFloatVec2(ins, new float[]{(float) width, (float) height});
    }

}
