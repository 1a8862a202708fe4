/*
 * Connects ExoPlayer callbacks to a VideoPlayerView. When playback ends it seeks the view's
 * current player back to position 0 of the current item. It forwards state changes and the first
 * rendered frame to the view's PlaybackStateListener together with the view's source URL, skipping
 * both when the listener or the URL is null.
 */
package com.alnolix.midaza.widget;

import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.exoplayer2.Player;

public final class VideoPlayerEventListener implements Player.Listener {
    public final VideoPlayerView playerView;

    public VideoPlayerEventListener(VideoPlayerView playerView) {
        this.playerView = playerView;
    }

    @Override
    public final void onPlaybackStateChanged(int playbackState) {
        VideoPlayerView playerView = this.playerView;
        // 3 and 4 are ExoPlayer's STATE_READY and STATE_ENDED. READY and all other states take no
        // action here beyond the forward below.
        if (playbackState != 3) {
            if (playbackState == 4) {
                // Playback ended: jump back to the start of the current item
                ExoPlayer player = playerView.player;
                player.seekTo(player.getCurrentMediaItemIndex(), 0L);
            }
        } else {
            int initialValue = VideoPlayerView.INITIAL_VALUE;
        }

        VideoPlayerView.PlaybackStateListener playbackStateListener = playerView.playbackStateListener;
        if (playbackStateListener != null) {
            String sourceUrl = playerView.sourceUrl;
            if (sourceUrl != null) {
                playbackStateListener.onPlaybackStateChanged(playbackState, sourceUrl);
            }
        }

    }

    @Override
    public final void onRenderedFirstFrame() {
        VideoPlayerView.PlaybackStateListener playbackStateListener = this.playerView.playbackStateListener;
        if (playbackStateListener != null) {
            String sourceUrl = this.playerView.sourceUrl;
            if (sourceUrl != null) {
                playbackStateListener.onFirstFrameRendered(sourceUrl);
            }
        }
    }
}
