/*
 * Per-frame callback for a free-drag scale animation anchored at the crop rect's top-right corner.
 * It unboxes the animated Float and logs it beside the fixed target scale. It then scales the
 * expand rect by that value, while the preview rect goes through scaleRect with factors of 1. If
 * CropView.isSizeOver rejects the pair, the horizontal animator is cancelled; otherwise the shared
 * crop and backup rects are overwritten and a refresh is posted.
 */
package sollelia;

import android.graphics.RectF;
import app.ui.edit.ExecutorProvider;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class TopRightFreeDragTask implements Function1 {
    public TopRightFreeDragTask(float targetScale, CropView cropView, RectF previewRect, RectF cropRect, RectF expandRect, RectF previewRectBackUp) {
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
        RectF scaledPreview = CropView.scaleRect($previewRect, 1.0F, 1.0F, $cropRect.right, $cropRect.top);
        RectF scaledExpand = CropView.scaleRect($expandRect, scale, scale, $cropRect.right, $cropRect.top);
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

    /**
     * This value appears only in the log line; the scale applied in each frame comes solely from
     * the invoke argument.
     */
    public final float $targetScale;
    public final CropView cropView;
    public final RectF $previewRect;
    public final RectF $cropRect;
    public final RectF $expandRect;
    public final RectF $previewRectBackUp;
}
