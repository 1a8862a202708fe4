/*
 * Zeroes the pending count of the retouch owner's current layer, if there is one, and then resets
 * the ready flags on the owner's scene. SetPreviewBitmap counts the same field up after the same
 * reset.
 */
package app.editor4;

import app.model2.TextureLayer;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class ResetPreviewState implements Function0<Unit> {
    public final RetouchController owner;

    public ResetPreviewState(RetouchController retouchController) {
        this.owner = retouchController;
    }

    @Override
    public final Unit invoke() {
        BaseEditController baseEditController = this.owner;
        TextureLayer currentItem = baseEditController.getCurrentItem();
        if (currentItem != null) {
            currentItem.pendingCount = 0;
        }
        baseEditController.getContainerItem4().resetReadyFlags();
        return Unit.INSTANCE;
    }
}
