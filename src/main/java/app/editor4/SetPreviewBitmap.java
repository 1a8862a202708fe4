package app.editor4;

import android.graphics.Bitmap;
import app.model2.TextureLayer;
import dp.g0_2;
import qp.a_2;

public final class SetPreviewBitmap implements a_2 {
    public final RetouchController owner;
    public final Bitmap bitmap;

    public SetPreviewBitmap(RetouchController retouchController, Bitmap bitmap) {
        this.owner = retouchController;
        this.bitmap = bitmap;
    }

    @Override
    public final Object invoke() {
        BaseEditController baseEditController = this.owner;
        // Ready flags are reset even when there is no current item. Each call adds one to
        // pendingCount; ResetPreviewState sets it back to 0.
        baseEditController.getContainerItem4().resetReadyFlags();
        TextureLayer currentItem = baseEditController.getCurrentItem();
        if (currentItem != null) {
            currentItem.cachedBitmap = this.bitmap;
            currentItem.pendingCount++;
        }
        return g0_2.a;
    }
}
