/*
 * A Runnable posted on the call's callback executor to deliver one progress report. totalBytes is
 * -1 when the content length is unknown.
 */
package app.net2;

public final class ProgressNotifier implements Runnable {
    public final DownloadCallbackAdapter owner;
    public final long bytesRead;
    public final long totalBytes;
    public final boolean done;

    public ProgressNotifier(DownloadCallbackAdapter owner, long bytesRead, long totalBytes, boolean done) {
        this.owner = owner;
        this.bytesRead = bytesRead;
        this.totalBytes = totalBytes;
        this.done = done;
    }

    @Override
    public void run() {
        owner.callback.onProgress(bytesRead, totalBytes, done);
    }
}
