/*
 * Runnable for the AI remove panel whose id selects the action: 1 runs the panel's pending action,
 * 3 stores a new pending action wrapping the callback or clears it when the callback is null, and
 * other ids do nothing.
 */
package app.ui.edit;

public final class PanelActionRunnable implements Runnable {
    public final /* synthetic */ int id;
    public final /* synthetic */ AIRemoveFragment.Callback listener;
    public final /* synthetic */ AIRemoveFragment panel;

    public PanelActionRunnable(int i, AIRemoveFragment aIRemoveFragment, AIRemoveFragment.Callback callback) {
        this.id = i;
        this.panel = aIRemoveFragment;
        this.listener = callback;
    }

    @Override // java.lang.Runnable
    public final void run() {
        int action = this.id;
        AIRemoveFragment aIRemoveFragment = this.panel;
        if (action == 1) {
            aIRemoveFragment.performPendingAction();
            return;
        }
        if (action == 3) {
            AIRemoveFragment.Callback callback = this.listener;
            if (callback != null) {
                aIRemoveFragment.setPendingAction(new DeferredAction2(0, aIRemoveFragment, callback));
                return;
            } else {
                // A null callback replaces any earlier pending action with none.
                aIRemoveFragment.setPendingAction(null);
                return;
            }
        }
    }
}
