package app.ui.edit;

public final class NotifyOnFinish implements Runnable {
    public final PortraitMenuFragment host;
    public final m0.b_2 callback;
    public NotifyOnFinish(PortraitMenuFragment host, m0.b_2 resultCallback) { this.host = host; callback = resultCallback; }
    @Override public void run() {
        // Busy is cleared before reporting, and the callback always receives true.
        host.setBusy(false);
        Boolean result = true;
        callback.accept(result);
    }
}
