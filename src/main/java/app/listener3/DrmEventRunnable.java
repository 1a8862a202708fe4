/*
 * When run, forwards a stored event to the enclosing registry's event listener by calling b0 with
 * the pair's Integer first element and PeriodId second element.
 */
package app.listener3;

import android.util.Pair;

import mediasource.MediaItemSource;

public final class DrmEventRunnable implements Runnable {
    public final Pair eventPair;
    public final MediaSourceRegistry.ForwardingListener parent;

    public DrmEventRunnable(MediaSourceRegistry.ForwardingListener forwardingListener, Pair pair) {
        this.parent = forwardingListener;
        this.eventPair = pair;
    }

    @Override // java.lang.Runnable
    public final void run() {
        MediaSourceRegistry.ForwardingListener forwardingListener = this.parent;
        com.google.android.exoplayer2.drm.d_2 drmListener = forwardingListener.this$0.eventListener;
        Pair pair = this.eventPair;
        // A pair holding other types makes these casts throw ClassCastException.
        drmListener.b0(((Integer) pair.first).intValue(), (MediaItemSource.PeriodId) pair.second);
    }
}
