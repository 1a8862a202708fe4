/*
 * Runs one of two deferred actions chosen by the constructor: kind 1 invokes a stored
 * ClearActionFunction, and kind 0 reports FALSE to a stored AllaRenResultCallback and then fires
 * BaseFragment's init event.
 */
package app.ui.edit;

import app.ui.ClearActionFunction;

public final class ActionRunnable implements Runnable {
    public final int kind;
    public final Object target;

    public ActionRunnable(ClearActionFunction clearActionFunction) {
        this.kind = 1;
        this.target = clearActionFunction;
    }

    public ActionRunnable(AllaRenResultCallback allaRenResultCallback, BodyEditFragment bodyEditFragment) {
        this.kind = 0;
        this.target = allaRenResultCallback;
    }

    @Override
    public final void run() {
        // kind is set only by the two constructors, so it is 0 or 1, and the default branch is the
        // ClearActionFunction case.
        switch (kind) {
            case 0:
                ((AllaRenResultCallback) this.target).accept(Boolean.FALSE);
                // The callback receives FALSE before the init event is sent.
                BaseFragment.sendInitEvent();
                return;
            default:
                ((ClearActionFunction) this.target).invoke();
                return;
        }
    }
}
