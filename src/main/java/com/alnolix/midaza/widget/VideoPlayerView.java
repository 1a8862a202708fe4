/*
 * Keeps one ExoPlayer bound to a StyledPlayerView and rebuilds it as the view is attached to and
 * detached from its window. preparePlayer releases any previous player, remembers the data source
 * factory and URL, and starts a progressive source playing. onDetachedFromWindow releases the
 * player, and onAttachedToWindow prepares a new one from the remembered values. The mute state is
 * kept in a field so newly built players pick it up, and playback callbacks reach the registered
 * PlaybackStateListener through a VideoPlayerEventListener.
 */
package com.alnolix.midaza.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;

import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.extractor.DefaultExtractorsFactory;
import com.google.android.exoplayer2.source.ProgressiveMediaSource;
import com.google.android.exoplayer2.ui.StyledPlayerView;
import com.google.android.exoplayer2.upstream.DataSource;

import java.util.Collections;

/**
 * Player view with the controller hidden. It owns one ExoPlayer at a time, plays a single URL
 * on repeat and rebuilds on reattach.
 */
public class VideoPlayerView extends StyledPlayerView {
    public static final int INITIAL_VALUE = 0;
    public ExoPlayer player;
    public VideoPlayerEventListener playerListener;
    public VideoPlayerView.PlaybackStateListener playbackStateListener;
    public String sourceUrl;
    /**
     * Kept together with sourceUrl so onAttachedToWindow can rebuild the same source after a
     * detach.
     */
    public DataSource.Factory mediaSourceFactory;
    public boolean muted;


    public VideoPlayerView(Context context, AttributeSet attrs) {
        super(context, attrs, 0);
        setUseController(false);
    }

    public final void preparePlayer(DataSource.Factory mediaSourceFactory, Context context, String url) {
        // Releasing first keeps only one player alive and removes the old listener before the new
        // one is created.
        releasePlayer();
        this.mediaSourceFactory = mediaSourceFactory;
        this.sourceUrl = url;
        player = new ExoPlayer.Builder(context).build();
        // Volume follows the stored muted flag, so a setMuted call made before preparing still
        // takes effect.
        player.setVolume(muted ? 0.f : 1.f);
        setPlayer(player);
        playerListener = new VideoPlayerEventListener(this);
        // A progressive source over the given data source factory (the video cache); the url must
        // be non-null.
        MediaItem mediaItem = MediaItem.fromUri(url);
        ProgressiveMediaSource mediaSource = new ProgressiveMediaSource.Factory(mediaSourceFactory, new DefaultExtractorsFactory())
                .createMediaSource(mediaItem);
        player.setMediaSources(Collections.singletonList(mediaSource));
        this.player.prepare();
        this.player.setPlayWhenReady(true);
        // 1 is ExoPlayer's REPEAT_MODE_ONE.
        this.player.setRepeatMode(1);
        this.player.addListener(playerListener);
    }

    public final void releasePlayer() {
        if (this.player != null) {
            try {
                this.player.setPlayWhenReady(false);
                this.player.stop();
                if (playerListener != null) {
                    this.player.removeListener(playerListener);
                    this.playerListener = null;
                }
                this.player.release();
            } catch (Exception e) {
                Log.e("VideoPlayerView", "Error releasing player", e);
            } finally {
                this.player = null;
                setPlayer(null);
            }
        }
    }

    @Override
    public final void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Rebuilds only when a detach has released the player and a URL was recorded; with a null
        // or empty URL the view stays without a player.
        if (player == null && !TextUtils.isEmpty(sourceUrl)) {
            preparePlayer(mediaSourceFactory, getContext(), sourceUrl);
        }
    }

    @Override
    public final void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        releasePlayer();
    }

    public void setMuted(boolean muted) {
        this.muted = muted;
        if (player != null) {
            player.setVolume(muted ? 0.0f : 1.0f);
        }
    }

    public void setPlaybackStateListener(PlaybackStateListener listener) {
        this.playbackStateListener = listener;
    }

    public interface PlaybackStateListener {
        void onPlaybackStateChanged(int playbackState, String url);

        void onFirstFrameRendered(String url);
    }
}
