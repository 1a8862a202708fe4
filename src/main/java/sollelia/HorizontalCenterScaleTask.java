/*
 * Per-frame callback that stretches leftRect horizontally by the animated scale, starting from its
 * backup rect. It also scales the expand rect uniformly by the same value into previewRectBackUp.
 * Every value is applied without a size check, so it never cancels an animator, and each frame
 * ends with a sync and a refresh.
 */
package sollelia;

import android.graphics.RectF;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class HorizontalCenterScaleTask implements Function1 {
    public HorizontalCenterScaleTask(RectF leftRect, RectF previewRectLeftBackUp, RectF previewRectBackUp, RectF expandRect, CropView cropView) {
        this.$leftRect = leftRect;
        this.cropView = cropView;
        this.$previewRectLeftBackUp = previewRectLeftBackUp;
        this.$previewRectBackUp = previewRectBackUp;
        this.$expandRect = expandRect;
    }

    @Override
    public final Object invoke(Object obj) {
        float scale = (Float)obj;
        // Pivot is the bottom-center of the rect
        $leftRect.set(CropView.scaleRect($previewRectLeftBackUp, scale, 1.0F, ($leftRect.right + $leftRect.left) / 2.0F, $leftRect.bottom));
        // This pivot is read after leftRect has just been replaced, so it follows the new rect's
        // bottom centre, not the previous frame's.
        RectF scaledExpand = CropView.scaleRect($expandRect, scale, scale, ($leftRect.right + $leftRect.left) / 2.0F, $leftRect.bottom);
        $previewRectBackUp.set(scaledExpand);
        cropView.syncExpandRect();
        CropView.postRefresh();
        return Unit.INSTANCE;
    }

    public final RectF $leftRect;
    public final CropView cropView;
    public final RectF $previewRectLeftBackUp;
    public final RectF $previewRectBackUp;
    public final RectF $expandRect;
}
