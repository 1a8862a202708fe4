/*
 * The mode picks both the target's type and the action. Mode 0 shows an AreaAdjustFragment's
 * bottom layout; any other mode clears an ImageEditActivity's stopping flag. A target of the wrong
 * type throws ClassCastException.
 */
package app.ui.edit;

import com.alnolix.midaza.ui.activity.ImageEditActivity;

public final class FlagResetRunnable implements Runnable {
    public final int mode;
    public final Object target;

    public FlagResetRunnable(Object o, int i) {
        mode = i;
        target = o;
    }

    @Override
    public void run() {
        switch (mode) {
            case 0:
                ((AreaAdjustFragment) target).setBottomLayoutVisible(true);
                return;
            default:
                ((ImageEditActivity) target).stopping = false;
                return;
        }
    }
}
