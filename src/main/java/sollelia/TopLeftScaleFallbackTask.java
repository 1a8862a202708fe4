/*
 * Per-frame scale callback anchored at the crop rect's top-left corner that cancels the vertical
 * animator when CropView.isSizeOver rejects a frame. The animated Float scales the expand rect
 * uniformly, while the preview rect goes through scaleRect with factors of 1. Accepted results
 * overwrite the shared crop and backup rects and post a refresh.
 */
package sollelia;

import android.graphics.RectF;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class TopLeftScaleFallbackTask implements Function1 {
    public TopLeftScaleFallbackTask(RectF previewRect, RectF cropRect, RectF expandRect, RectF previewRectBackUp, CropView cropView) {
        this.cropView = cropView;
        this.$previewRect = previewRect;
        this.$cropRect = cropRect;
        this.$expandRect = expandRect;
        this.$previewRectBackUp = previewRectBackUp;
    }

    @Override
    public final Object invoke(Object obj) {
        // Unboxing throws if the animator supplies null or a value that is not a Float.
        float scale = (Float)obj;
        RectF scaledPreview = CropView.scaleRect($previewRect, 1.0F, 1.0F, $cropRect.left, $cropRect.top);
        RectF scaledExpand = CropView.scaleRect($expandRect, scale, scale, $cropRect.left, $cropRect.top);
        if (!CropView.isSizeOver(scaledPreview, scaledExpand)) {
            $cropRect.set(scaledPreview);
            $previewRectBackUp.set(scaledExpand);
            cropView.syncExpandRect();
            CropView.postRefresh();
            obj = Unit.INSTANCE;
        } else {
            cropView.cancelVerticalAnimator();
            obj = Unit.INSTANCE;
        }
        return obj;
    }

    public final CropView cropView;
    public final RectF $previewRect;
    public final RectF $cropRect;
    public final RectF $expandRect;
    public final RectF $previewRectBackUp;
}
