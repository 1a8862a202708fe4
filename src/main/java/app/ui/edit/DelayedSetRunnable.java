/*
 * Runnable that replays a menu click on an AdjustMenuFragment for the stored index, passing true
 * as the second argument.
 */
package app.ui.edit;

import editbottom.AdjustMenuFragment;

public final class DelayedSetRunnable implements Runnable {
    public final AdjustMenuFragment owner;
    public final int value;

    public DelayedSetRunnable(AdjustMenuFragment owner, int value) {
        this.owner = owner;
        this.value = value;
    }

    @Override
    public final void run() {
        int idx = this.value;
        this.owner.onMenuItemClicked(idx, true);
    }
}
