/*
 * Per-frame scale callback anchored at the crop rect's bottom-left corner. The animated Float
 * scales the expand rect uniformly, while the preview rect goes through scaleRect with factors of
 * 1. When CropView.isSizeOver accepts the pair, the results go into the shared crop and backup
 * rects and a refresh is posted; when it rejects them, the vertical animator is cancelled.
 */
package sollelia;

import android.graphics.RectF;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class BottomLeftScaleTask implements Function1 {
    public BottomLeftScaleTask(RectF previewRect, RectF cropRect, RectF expandRect, RectF previewRectBackUp, CropView cropView) {
        this.cropView = cropView;
        this.$previewRect = previewRect;
        this.$cropRect = cropRect;
        this.$expandRect = expandRect;
        this.$previewRectBackUp = previewRectBackUp;
    }

    @Override
    public final Object invoke(Object obj) {
        float scale = ((Float)obj).floatValue();
        RectF scaledPreview = CropView.scaleRect($previewRect, 1.0F, 1.0F, $cropRect.left, $cropRect.bottom);
        // previewRect and expandRect are read but never written here, so every frame scales from
        // the same base rects instead of compounding.
        RectF scaledExpand = CropView.scaleRect($expandRect, scale, scale, $cropRect.left, $cropRect.bottom);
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
