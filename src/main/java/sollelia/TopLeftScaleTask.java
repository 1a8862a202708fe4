/*
 * Per-frame scale callback anchored at the crop rect's top-left corner. The animated Float scales
 * the expand rect uniformly about that corner, while the preview rect is passed with factors of 1.
 * A frame that CropView.isSizeOver accepts is written into the shared crop and backup rects, then
 * synced and refreshed; a rejected frame cancels the horizontal animator.
 */
package sollelia;

import android.graphics.RectF;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class TopLeftScaleTask implements Function1 {
    public TopLeftScaleTask(RectF previewRect, RectF cropRect, RectF expandRect, RectF previewRectBackUp, CropView cropView) {
        this.cropView = cropView;
        this.$previewRect = previewRect;
        this.$cropRect = cropRect;
        this.$expandRect = expandRect;
        this.$previewRectBackUp = previewRectBackUp;
    }

    @Override
    public final Object invoke(Object obj) {
        float scale = (Float) obj;
        // Pivot is the top-left corner of the crop rect
        float pivotX = $cropRect.left;
        float pivotY = $cropRect.top;
        RectF scaledPreview = CropView.scaleRect($previewRect, 1.0f, 1.0f, pivotX, pivotY);
        // Re-reading the corner gives the same values as above, because cropRect is overwritten
        // only after both rects are computed.
        float pivotX2 = $cropRect.left;
        float pivotY2 = $cropRect.top;
        RectF scaledExpand = CropView.scaleRect($expandRect, scale, scale, pivotX2, pivotY2);
        if (!CropView.isSizeOver(scaledPreview, scaledExpand)) {
            $cropRect.set(scaledPreview);
            $previewRectBackUp.set(scaledExpand);
            cropView.syncExpandRect();
            CropView.postRefresh();
            return Unit.INSTANCE;
        }
        cropView.cancelHorizontalAnimator();
        return Unit.INSTANCE;
    }
    public final CropView cropView;
    public final RectF $previewRect;
    public final RectF $cropRect;
    public final RectF $expandRect;
    public final RectF $previewRectBackUp;
}
