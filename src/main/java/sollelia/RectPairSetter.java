/*
 * Two-argument callback that copies an expand rect and a preview rect into the
 * PreviewMatrixProperty's own rects, then syncs the crop view's expand rect and posts a refresh.
 */
package sollelia;

import android.graphics.RectF;
import app.edit.PreviewMatrixProperty;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class RectPairSetter implements Function2 {
    public RectPairSetter(PreviewMatrixProperty previewMatrixProperty, CropView cropView) {
        this.rectHolder = previewMatrixProperty;
        this.cropView = cropView;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        RectF expandRect = (RectF) obj;
        RectF previewRect = (RectF) obj2;
        // The expand rect comes first and the preview rect second. set copies coordinates, so
        // later changes to the arguments do not reach the holder.
        rectHolder.getExpandRect().set(expandRect);
        rectHolder.getPreviewRect().set(previewRect);
        cropView.syncExpandRect();
        CropView.postRefresh();
        return Unit.INSTANCE;
    }
    public final PreviewMatrixProperty rectHolder;
    public final CropView cropView;
}
