/*
 * Delayed update of an AIRemoveFragment's state and buttons for one mask. The run is dropped once
 * the mask's maskId no longer matches the captured token. If handleCompleted(true) succeeds, the
 * state holder moves to 2 and changeState(host, 0, 3) is called. Otherwise state 3 is set, unless
 * the current state is already 2.
 */
package app.ui.edit;

import app.edit.MaskProperty;

public final class DelayedStateRunnable implements Runnable {
    public final MaskProperty mask;
    public final long token;
    public final AIRemoveFragment host;

    public DelayedStateRunnable(MaskProperty mask, long token, AIRemoveFragment host) {
        this.mask = mask;
        this.token = token;
        this.host = host;
    }

    @Override
    public void run() {
        MaskProperty currentMask = mask;
        if (currentMask.maskId != token) {
            return;
        }
        AIRemoveFragment host = this.host;
        if (host.handleCompleted(true)) {
            host.getStateHolder().setState(2);
            // On completion the buttons are disabled only for a mask without data.
            if (!currentMask.hasMaskData()) {
                host.updateButtons(false, false);
            }
            AIRemoveFragment.changeState(host, 0, 3);
            return;
        }
        if (AIRemoveFragment.getCurrentState() != 2) {
            host.getStateHolder().setState(3);
        }
        // The first button stays enabled unless a save is pending and the mask has no data.
        // pendingSave false gives true, pendingSave true with data gives true, and pendingSave
        // true without data gives false.
        host.updateButtons((!host.pendingSave || currentMask.hasMaskData()) ? true : false, false);
    }
}
