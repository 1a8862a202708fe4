/*
 * Runnable that detaches a pending item through the static BaseTouchHandler.detach and then passes
 * the same item to the handler's notifyItem, in that order.
 */
package app.editor2;

public final class CleanupTask implements Runnable {
    public final BaseTouchHandler f$0;
    public final BaseTouchHandler.PendingItem f$1;

    public CleanupTask(BaseTouchHandler baseTouchHandler, BaseTouchHandler.PendingItem pendingItem) {
        this.f$0 = baseTouchHandler;
        this.f$1 = pendingItem;
    }

    @Override
    public final void run() {
        BaseTouchHandler.detach(this.f$1);
        this.f$0.notifyItem(this.f$1);
    }
}
