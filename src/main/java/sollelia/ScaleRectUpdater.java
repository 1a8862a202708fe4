/*
 * Animation step for CropView. It scales the start rect horizontally and the start target
 * uniformly by the animated value, both about the midpoint of the current rect's right edge. If
 * CropView.isWidthOver does not reject the pair, it stores them in the current rect and end
 * target, then resyncs and refreshes.
 */
package sollelia;

import android.graphics.RectF;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class ScaleRectUpdater implements Function1 {
    public final RectF $startRect;
    public final RectF $currentRect;
    public final RectF $startTarget;
    public final RectF $endTarget;
    public final CropView $owner;

    public ScaleRectUpdater(
            RectF startRect,
            RectF currentRect,
            RectF startTarget,
            RectF endTarget,
            CropView owner
    ) {
        this.$startRect = startRect;
        this.$currentRect = currentRect;
        this.$startTarget = startTarget;
        this.$endTarget = endTarget;
        this.$owner = owner;
    }

    @Override
    public Object invoke(Object o) {
        float value = (float) o;
        RectF rect7 = this.$currentRect;
        RectF tempRect = CropView.scaleRect(
                this.$startRect, value, 1f, rect7.right, (rect7.top + rect7.bottom) / 2f);
        RectF targetTempRect = CropView.scaleRect(
                this.$startTarget, value, value, rect7.right, (rect7.top + rect7.bottom) / 2f);
        // A rejected frame is skipped, but unlike the shrink and free-drag updaters, no animator
        // is cancelled.
        if (!CropView.isWidthOver(tempRect, targetTempRect)) {
            rect7.set(tempRect);
            this.$endTarget.set(targetTempRect);
            CropView cropView = $owner;
            cropView.syncExpandRect();
            CropView.postRefresh();
        }
        return Unit.INSTANCE;
    }
}
