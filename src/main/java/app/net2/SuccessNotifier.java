/*
 * A Runnable posted on the call's callback executor that passes the converted file to onSuccess.
 */
package app.net2;

public final class SuccessNotifier implements Runnable {
    public final DownloadCallbackAdapter owner;
    public final Object body;


    public SuccessNotifier(DownloadCallbackAdapter owner, Object body) {
        this.owner = owner;
        this.body = body;
    }

    @Override
    public void run() {
        owner.callback.onSuccess(owner.call, body);
    }
}
