/*
 * Per-frame scale callback anchored at the crop rect's top-right corner. The animated Float scales
 * the expand rect uniformly about that corner, while the preview rect passes through scaleRect
 * with factors of 1. Accepted frames go into the shared crop and backup rects and are followed by
 * a sync and a refresh; a frame rejected by CropView.isSizeOver cancels the vertical animator.
 */
package sollelia;

import android.graphics.RectF;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class TopRightScaleTask implements Function1 {
    public TopRightScaleTask(RectF previewRect, RectF cropRect, RectF expandRect, RectF previewRectBackUp, CropView cropView) {
        this.cropView = cropView;
        this.$previewRect = previewRect;
        this.$cropRect = cropRect;
        this.$expandRect = expandRect;
        this.$previewRectBackUp = previewRectBackUp;
    }

    @Override
    public final Object invoke(Object obj) {
        float scale = (Float) obj;
        // Pivot is the top-right corner of the crop rect
        float pivotX = $cropRect.right;
        float pivotY = $cropRect.top;
        RectF scaledPreview = CropView.scaleRect($previewRect, 1.0f, 1.0f, pivotX, pivotY);
        float pivotX2 = $cropRect.right;
        float pivotY2 = $cropRect.top;
        // previewRect and expandRect are read but never written, so every frame scales from the
        // same base rects instead of compounding the previous frame.
        RectF scaledExpand = CropView.scaleRect($expandRect, scale, scale, pivotX2, pivotY2);
        if (!CropView.isSizeOver(scaledPreview, scaledExpand)) {
            $cropRect.set(scaledPreview);
            $previewRectBackUp.set(scaledExpand);
            cropView.syncExpandRect();
            CropView.postRefresh();
            return Unit.INSTANCE;
        }
        cropView.cancelVerticalAnimator();
        return Unit.INSTANCE;
    }
    public final CropView cropView;
    public final RectF $previewRect;
    public final RectF $cropRect;
    public final RectF $expandRect;
    public final RectF $previewRectBackUp;
}
