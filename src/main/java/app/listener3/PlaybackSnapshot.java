package app.listener3;

/**
 * The player state a listener event carries: the playback state and whether play was requested.
 */
public final class PlaybackSnapshot {
    public final int playbackState;
    public final boolean playWhenReady;

    public PlaybackSnapshot(int playbackState, boolean playWhenReady) {
        this.playbackState = playbackState;
        this.playWhenReady = playWhenReady;
    }
}
