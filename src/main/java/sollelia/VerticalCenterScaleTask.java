/*
 * Per-frame callback that stretches the preview rect vertically by the animated scale about the
 * midpoint of the crop rect's left edge, and scales the expand rect uniformly about the same
 * point. Frames that CropView.isWidthOver rejects are dropped without touching any rect or
 * animator, so later frames can still be applied.
 */
package sollelia;

import android.graphics.RectF;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class VerticalCenterScaleTask implements Function1 {
    public VerticalCenterScaleTask(RectF previewRect, RectF cropRect, RectF expandRect, RectF previewRectBackUp, CropView cropView) {
        this.cropView = cropView;
        this.$previewRect = previewRect;
        this.$cropRect = cropRect;
        this.$expandRect = expandRect;
        this.$previewRectBackUp = previewRectBackUp;
    }

    @Override
    public final Object invoke(Object obj) {
        float scale = (Float) obj;
        // Pivot is the middle of the crop rect's left edge
        float left = $cropRect.left;
        float top = $cropRect.top;
        float bottom = $cropRect.bottom;
        // For a crop rect with top 100 and bottom 300, the pivot y is (100 + 300) / 2 = 200.
        RectF scaledPreview = CropView.scaleRect($previewRect, 1.0f, scale, left, (top + bottom) / 2.0f);
        float left2 = $cropRect.left;
        float top2 = $cropRect.top;
        float bottom2 = $cropRect.bottom;
        RectF scaledExpand = CropView.scaleRect($expandRect, scale, scale, left2, (top2 + bottom2) / 2.0f);
        if (!CropView.isWidthOver(scaledPreview, scaledExpand)) {
            $cropRect.set(scaledPreview);
            $previewRectBackUp.set(scaledExpand);
            cropView.syncExpandRect();
            CropView.postRefresh();
        }
        return Unit.INSTANCE;
    }
    public final CropView cropView;
    public final RectF $previewRect;
    public final RectF $cropRect;
    public final RectF $expandRect;
    public final RectF $previewRectBackUp;
}
