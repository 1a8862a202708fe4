/*
 * Resets the ready flags on the owner's scene. It then stores the captured bitmap on the current
 * layer and adds one to that layer's pending count.
 */
package app.editor4;

import android.graphics.Bitmap;
import app.model2.TextureLayer;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class SetPreviewBitmap implements Function0<Unit> {
    public final RetouchController owner;
    public final Bitmap bitmap;

    public SetPreviewBitmap(RetouchController retouchController, Bitmap bitmap) {
        this.owner = retouchController;
        this.bitmap = bitmap;
    }

    @Override
    public final Unit invoke() {
        BaseEditController baseEditController = this.owner;
        // The reset runs before the layer check, so it happens even when there is no current
        // layer. ResetPreviewState zeroes the same pending count after the same reset.
        baseEditController.getContainerItem4().resetReadyFlags();
        TextureLayer currentItem = baseEditController.getCurrentItem();
        if (currentItem != null) {
            currentItem.cachedBitmap = this.bitmap;
            currentItem.pendingCount++;
        }
        return Unit.INSTANCE;
    }
}
