/*
 * Per-frame callback for a free-drag scale animation anchored at the crop rect's bottom-left
 * corner. It unboxes the animated Float and logs it beside the fixed target scale. It then scales
 * the expand rect by that value, while the preview rect goes through scaleRect with factors of 1.
 * If CropView.isSizeOver rejects the pair, the horizontal animator is cancelled; otherwise the
 * shared crop and backup rects are overwritten and a refresh is posted.
 */
package sollelia;

import android.graphics.RectF;
import app.ui.edit.ExecutorProvider;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class BottomLeftFreeDragTask implements Function1 {
    public BottomLeftFreeDragTask(float targetScale, CropView cropView, RectF previewRect, RectF cropRect, RectF expandRect, RectF previewRectBackUp) {
        this.$targetScale = targetScale;
        this.cropView = cropView;
        this.$previewRect = previewRect;
        this.$cropRect = cropRect;
        this.$expandRect = expandRect;
        this.$previewRectBackUp = previewRectBackUp;
    }

    @Override
    public final Object invoke(Object obj) {
        float scale = ((Float)obj).floatValue();
        ExecutorProvider.logFloats("currentScale = ", scale, ";targetScale = ", this.$targetScale, "handleFreeDragAnimation");
        // Both pivots come from cropRect before it is overwritten, so the preview and expand rects
        // share one anchor in each frame.
        RectF scaledPreview = CropView.scaleRect($previewRect, 1.0F, 1.0F, $cropRect.left, $cropRect.bottom);
        RectF scaledExpand = CropView.scaleRect($expandRect, scale, scale, $cropRect.left, $cropRect.bottom);
        if (!CropView.isSizeOver(scaledPreview, scaledExpand)) {
            $cropRect.set(scaledPreview);
            $previewRectBackUp.set(scaledExpand);
            cropView.syncExpandRect();
            CropView.postRefresh();
            obj = Unit.INSTANCE;
        } else {
            cropView.cancelHorizontalAnimator();
            obj = Unit.INSTANCE;
        }
        return obj;
    }

    public final float $targetScale;
    public final CropView cropView;
    public final RectF $previewRect;
    public final RectF $cropRect;
    public final RectF $expandRect;
    public final RectF $previewRectBackUp;
}
