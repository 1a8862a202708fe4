/*
 * Animation step for CropView's free drag. Each value scales the end rect uniformly about the
 * current rect's bottom-right corner. Unless CropView.isSizeOver rejects the pair, it writes the
 * start rect (scaled by 1) into the current rect and the scaled end rect into the target rect,
 * then resyncs and refreshes. A rejected frame cancels the horizontal animator instead.
 */
package sollelia;

import android.graphics.RectF;

import logging.Logger2;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class FreeDragScaleUpdater implements Function1 {
    public final float $targetScale;

    public final RectF $endRect;
    public final RectF $currentRect;
    public final RectF $startRect;

    public final RectF $targetRect;


    public final CropView $owner;
    public FreeDragScaleUpdater(
            float targetScale,
            CropView owner,
            RectF startRect,
            RectF currentRect,
            RectF endRect,
            RectF targetRect
    ) {
        this.$targetScale = targetScale;
        this.$owner = owner;
        this.$startRect = startRect;
        this.$currentRect = currentRect;
        this.$endRect = endRect;
        this.$targetRect = targetRect;
    }

    @Override
    public Object invoke(Object o) {
        // The value arrives boxed, so a non-Float argument throws ClassCastException.
        float value = (float) o;
        Logger2.logFloats("currentScale = ", value, ";targetScale = ", $targetScale, "handleFreeDragAnimation");
        RectF rect6 = this.$currentRect;
        RectF rect7 = CropView.scaleRect(
                this.$startRect, 1f, 1f, rect6.right, rect6.bottom);
        RectF rect8 = CropView.scaleRect(
                this.$endRect, value, value, rect6.right, rect6.bottom);
        if (!CropView.isSizeOver(rect7, rect8)) {
            rect6.set(rect7);
            this.$targetRect.set(rect8);
            CropView cropView = $owner;
            cropView.syncExpandRect();
            CropView.postRefresh();
        } else {
            // A rejected frame leaves both rects unchanged and posts no refresh.
            $owner.cancelHorizontalAnimator();
        }
        return Unit.INSTANCE;
    }
}
