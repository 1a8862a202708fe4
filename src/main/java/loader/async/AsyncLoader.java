/*
 * Holds loader lifecycle flags, plus a content observer that restarts or flags a reload and a
 * routine that cancels the running task. cancelLoad requires this object to be an AsyncLoadState
 * and the observer works on a ChunkedUploadContinuation, reading their task, started and callback
 * fields.
 */
package loader.async;

import android.content.Context;
import android.database.ContentObserver;
import android.os.Handler;

import debug.BlendFilter;

import loader.LoaderOwner;

import signal.CancelHandle;

import upload.ChunkedUploadContinuation;

public class AsyncLoader<D> {
    public Context context;
    public LoaderOwner.LoaderObserver observer;
    public boolean abandoned;
    public boolean contentChanged;
    public boolean dataReady;
    public boolean reset;
    public boolean started;

    public final class ContentChangeObserver extends ContentObserver {
        public final ChunkedUploadContinuation owner;

        public ContentChangeObserver(ChunkedUploadContinuation owner) {
            // new Handler() binds to the constructing thread's looper, so the observer must be
            // built on a thread that has one; onChange runs on that thread.
            super(new Handler());
            this.owner = owner;
        }

        @Override
        public final boolean deliverSelfNotifications() {
            // Returning true means changes made by this app itself also reach onChange.
            return true;
        }

        @Override
        public final void onChange(boolean selfChange) {
            ChunkedUploadContinuation continuation = this.owner;
            // A started loader drops its task and starts a fresh LoadTask; a stopped one only
            // records contentChanged for later.
            if (continuation.started) {
                continuation.cancelLoad();
                continuation.task = continuation.new LoadTask();
                continuation.start();
            } else {
                continuation.contentChanged = true;
            }
        }
    }

    public final void cancelLoad() {
        AsyncLoadState asyncLoadState = (AsyncLoadState) this;
        BaseTouchHandler loadTask = asyncLoadState.task;
        if (loadTask != null) {
            // Cancelling while stopped also marks the content as changed.
            if (!asyncLoadState.started) {
                asyncLoadState.contentChanged = true;
            }
            // If an earlier cancellation is still pending, the current task is dropped without
            // being cancelled.
            if (asyncLoadState.cancelledTask != null) {
                asyncLoadState.task.getClass();
                asyncLoadState.task = null;
                return;
            }
            loadTask.getClass();
            BaseTouchHandler baseTouchHandler = asyncLoadState.task;
            baseTouchHandler.cancelled.set(true);
            // cancel(false) does not interrupt a task that is already running. Only when it
            // succeeds is the task kept as cancelledTask and the callback cancelled, under the
            // continuation's lock.
            if (baseTouchHandler.future.cancel(false)) {
                asyncLoadState.cancelledTask = asyncLoadState.task;
                ChunkedUploadContinuation continuation = (ChunkedUploadContinuation) asyncLoadState;
                synchronized (continuation) {
                    CancelHandle cancelHandle = continuation.callback;
                    if (cancelHandle != null) {
                        cancelHandle.cancel();
                    }
                }
            }
            asyncLoadState.task = null;
        }
    }

    @Override
    public final String toString() {
        final StringBuilder builder = new StringBuilder(64);
        BlendFilter.appendClassTag(this, builder);
        builder.append(" id=");
        // The id is always written as 0.
        builder.append(0);
        builder.append("}");
        return builder.toString();
    }
}
