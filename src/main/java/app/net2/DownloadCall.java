/*
 * A call that is started with enqueue and reports its outcome through a DownloadCallback.
 */
package app.net2;

public interface DownloadCall<T> extends Cloneable {
    void enqueue(DownloadCallback<T> callback);
    boolean isCanceled();
}
