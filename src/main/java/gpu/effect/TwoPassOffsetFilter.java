package gpu.effect;

import android.content.Context;
import android.opengl.GLES20;

import base.FilterGroup;
import base.GlFilter;

/**
 * Separable two-pass filter: filter 0 steps horizontally and filter 1 steps vertically.
 */
public class TwoPassOffsetFilter extends FilterGroup {

    public TwoPassOffsetFilter(
            Context cxt,
            String vertexCode1,
            String fragCode1,
            String vertexCode2,
            String fragCode2
    ) {
        super(cxt);
        addFilter(new GlFilter(cxt, vertexCode1, fragCode1));
        addFilter(new GlFilter(cxt, vertexCode2, fragCode2));
    }

    @Override
    public final void onInit() {
        super.onInit();
        applyOffsets();
    }

    /**
     * Overriders scale the sample step. A value of 1 is one output pixel along the sampled axis.
     */
    public float getWidthScale() {
        return 1;
    }

    public float getHeightScale() {
        return 1;
    }

    /**
     * The offsets depend on the output size, so they are recomputed here and in onInit.
     */
    @Override
    public final void onOutputSizeChanged(int width, int height) {
        super.onOutputSizeChanged(width, height);
        applyOffsets();
    }

    // First filter samples horizontally, second one vertically
    public final void applyOffsets() {
        // Each step divides by the output size along its own axis. For example, 1080x1920 gives
        // 1/1080 horizontally and 1/1920 vertically. A zero output size gives an infinite step.
        float width = getWidthScale();
        var outWidth = outputWidth;
        var outHeight = outputHeight;
        var scaleFactor = outWidth;

        final int sWidthOffset = GLES20.glGetUniformLocation(filters.get(0).programId, "texelWidthOffset");
        final int sHeightOffset = GLES20.glGetUniformLocation(filters.get(0).programId, "texelHeightOffset");
        filters.get(0).setFloat(width / scaleFactor, sWidthOffset);
        filters.get(0).setFloat(0, sHeightOffset);
        float height = getHeightScale();
        scaleFactor = outHeight;

        final int nWidthOffset = GLES20.glGetUniformLocation(filters.get(1).programId, "texelWidthOffset");
        final int nHeightOffset = GLES20.glGetUniformLocation(filters.get(1).programId, "texelHeightOffset");
        filters.get(1).setFloat(0, nWidthOffset);
        filters.get(1).setFloat(height / scaleFactor, nHeightOffset);
    }

}
