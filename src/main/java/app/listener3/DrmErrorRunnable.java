/*
 * When run, delivers a stored error to the enclosing registry's event listener, passing the pair's
 * Integer first element, its PeriodId second element and the exception to W.
 */
package app.listener3;

import android.util.Pair;

import mediasource.MediaItemSource;

public final class DrmErrorRunnable implements Runnable {
    public final Pair eventPair;
    public final Exception exception;
    public final MediaSourceRegistry.ForwardingListener parent;

    public DrmErrorRunnable(MediaSourceRegistry.ForwardingListener forwardingListener, Pair pair, Exception exc) {
        this.parent = forwardingListener;
        this.eventPair = pair;
        this.exception = exc;
    }

    @Override // java.lang.Runnable
    public final void run() {
        MediaSourceRegistry.ForwardingListener forwardingListener = this.parent;
        com.google.android.exoplayer2.drm.d_2 drmListener = forwardingListener.this$0.eventListener;
        Pair pair = this.eventPair;
        // The pair's elements must be an Integer and a PeriodId, or the casts throw
        // ClassCastException.
        drmListener.W(((Integer) pair.first).intValue(), (MediaItemSource.PeriodId) pair.second, this.exception);
    }
}
