/*
 * Animation step callback for CropView. Each animated value rescales the start rect horizontally
 * about the top-center of the live rect and writes it back. It then scales the end rect by the
 * same value in both axes about that updated pivot into the current rect, and asks the view to
 * resync its expand rect and refresh.
 */
package sollelia;

import android.graphics.RectF;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class CenterRectUpdater implements Function1 {
    public final RectF $rect;
    public final RectF $startRect;

    public final RectF $currentRect;
    public final RectF $endRect;
    public final CropView $owner;

    public CenterRectUpdater(RectF rect,
                             RectF startRect,

                             RectF currentRect,
                             RectF endRect,

                             CropView owner
    ) {
        this.$rect = rect;
        this.$startRect = startRect;

        this.$currentRect = currentRect;
        this.$endRect = endRect;
        this.$owner = owner;
    }

    @Override
    public Object invoke(Object o) {
        // The animator value arrives boxed, so a non-Float argument throws ClassCastException.
        float value = (float) o;
        // Scale Rect
        RectF rect = this.$rect;
        RectF scaled = CropView.scaleRect($startRect, value, 1f,
                (rect.right + rect.left) / 2f, rect.top);
        rect.set(scaled);

        // Scale end rect
        RectF scaledByZoom = CropView.scaleRect(
                this.$endRect,
                value,
                value,
                (rect.right + rect.left) / 2f,
                rect.top
        );
        this.$currentRect.set(scaledByZoom);
        CropView cropView = $owner;
        cropView.syncExpandRect();
        CropView.postRefresh();
        return Unit.INSTANCE;
    }


}
