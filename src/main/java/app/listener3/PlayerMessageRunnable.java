/*
 * Runs one of two jobs chosen by the constructor: type 0 delivers a queued message to its target,
 * and type 1 calls B on a DASH media source.
 */
package app.listener3;

import com.google.android.exoplayer2.source.dash.DashMediaSource;

import mediautil.PlayerLog;

public final class PlayerMessageRunnable implements Runnable {
    public final int type;
    public final Object payload;

    public PlayerMessageRunnable(PlayerInternal playerInternal, QueuedMessage message) {
        type = 0;
        payload = message;
    }

    public PlayerMessageRunnable(DashMediaSource mediaSource) {
        type = 1;
        payload = mediaSource;
    }

    @Override // java.lang.Runnable
    public final void run() {
        switch (type) {
            case 0:
                QueuedMessage message = (QueuedMessage) payload;
                try {
                    synchronized (message) {
                    }
                    try {
                        // markProcessed(true) runs in the finally block, so the message is marked
                        // processed whether handleMessage returns or throws.
                        message.target.handleMessage(message.messageType, message.payload);
                        return;
                    } finally {
                        message.markProcessed(true);
                    }
                } catch (PlaybackFailure e) {
                    PlayerLog.error("ExoPlayerImplInternal", "Unexpected error delivering message on external thread.", e);
                    throw new RuntimeException(e);
                }
            default:
                ((DashMediaSource) payload).B();
                return;
        }
    }
}
