/*
 * Clears the portrait menu's processing flag, then reports true to the callback, so the flag is
 * already off when the callback runs.
 */
package app.ui.edit;

import callback.ResultCallback;

public final class NotifyOnFinish implements Runnable {
    public final PortraitMenuFragment host;
    public final ResultCallback callback;
    public NotifyOnFinish(PortraitMenuFragment host, ResultCallback resultCallback) { this.host = host; callback = resultCallback; }
    @Override public void run() {
        host.setProcessing(false);
        Boolean result = true;
        callback.accept(result);
    }
}
