package app.ui.edit;

public final class NotifyOnFinish implements Runnable {
    public final PortraitMenuFragment host;
    public final androidx.core.util.Consumer callback;
    public NotifyOnFinish(PortraitMenuFragment host, androidx.core.util.Consumer resultCallback) { this.host = host; callback = resultCallback; }
    @Override public void run() {
        // Busy is cleared before reporting, and the callback always receives true.
        host.setBusy(false);
        Boolean result = true;
        callback.accept(result);
    }
}
