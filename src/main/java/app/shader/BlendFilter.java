/*
 * GL effect filter that, after the base init, looks up five uniform locations in the compiled
 * program and obtains a mask drawer through InputSizeFilter.getOrCreate. It releases that drawer
 * on destroy. It reports itself as size-aware and ignores output-size changes that repeat the
 * current width and height.
 */
package app.shader;

import android.content.Context;
import android.opengl.GLES20;

import base.GlFilter;
import factory.EffectFilter;
import factory.InputSizeFilter;

public final class BlendFilter extends EffectFilter {

    public BlendFilter(Context context, String fragment) {
        super(context, fragment);
    }

    /**
     * Each location stays 0 until onInit runs. glGetUniformLocation returns -1 for a name the
     * shader does not declare.
     */
    public int blendMatrixLocation;
    public int originalRatioLocation;
    public int drawRectLocation;
    public int expandRectLocation;
    public int backgroundLocation;
    public GlFilter maskDrawer;

    @Override
    public boolean isSizeAware() {
        return true;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (maskDrawer != null) {
            maskDrawer.release();
        }
    }

    @Override
    public void onInit() {
        super.onInit();
        blendMatrixLocation = GLES20.glGetUniformLocation(program, "mBlendMatrix");
        originalRatioLocation = GLES20.glGetUniformLocation(program, "originalImageRatio");
        drawRectLocation = GLES20.glGetUniformLocation(program, "drawRect");
        expandRectLocation = GLES20.glGetUniformLocation(program, "expandAnimationRect");
        backgroundLocation = GLES20.glGetUniformLocation(program, "needBackground");
        maskDrawer = InputSizeFilter.getOrCreate(context, maskDrawer);
    }

    @Override
    public void onOutputSizeChanged(int width, int height) {
        // Unchanged dimensions return before reaching the base class's resize handler.
        if (this.width == width && this.height == height)
            return;
        super.onOutputSizeChanged(width, height);
    }
}
