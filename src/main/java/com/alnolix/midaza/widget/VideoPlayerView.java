package com.alnolix.midaza.widget;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;

import app.listener3.AreaRecognitionCoordinator;
import app.listener3.ItemMetadata;
import app.listener3.PlaybackItem;
import app.listener3.PlayerEngine;

import collect.ProductDetailsResult;

import com.google.android.exoplayer2.ui.e_2;

import drmsupport.DrmManagers;

import extractor.ClothesRecognizeLambda;

import java.util.Collections;
import java.util.List;

import source.BubbleContainerView;
import source.NoiseFragmentFilter;

import upstream.BodyAdjustLayer;
import upstream.LutFilter;

import util.DeviceInfo;
import util.StateChecks;

/**
 * Player view with the controller hidden. It owns one PlayerEngine at a time, plays a single URL
 * on repeat and rebuilds on reattach.
 */
public class VideoPlayerView extends e_2 {
    public static final int INITIAL_VALUE = 0;
    public PlayerEngine player;
    public VideoPlayerEventListener playerListener;
    public VideoPlayerView.PlaybackStateListener playbackStateListener;
    public String sourceUrl;
    public BodyAdjustLayer.Factory mediaSourceFactory;
    public boolean muted;


    public VideoPlayerView(Context context, AttributeSet attrs) {
        super(context, attrs, 0);
        setUseController(false);
    }

    /**
     * Any previous player is released first, so calling this again swaps the source without
     * keeping the old engine. The factory and URL are stored so onAttachedToWindow can rebuild.
     */
    public final void preparePlayer(BodyAdjustLayer.Factory mediaSourceFactory, Context context, String url) {
        releasePlayer();
        this.mediaSourceFactory = mediaSourceFactory;
        this.sourceUrl = url;
        AreaRecognitionCoordinator builder = new AreaRecognitionCoordinator(context);
        // A builder yields one engine only; checkState throws if it is reused.
        StateChecks.checkState(!builder.built);
        builder.built = true;
        player = new PlayerEngine(builder);
        // Applies a mute state that was set before any player existed.
        player.setVolume(muted ? 0.f : 1.f);
        setPlayer(player);
        playerListener = new VideoPlayerEventListener(this);
        PlaybackItem.ClipSettings.Builder localConfigurationBuilder = new PlaybackItem.ClipSettings.Builder();
        PlaybackItem.DrmSettings.Builder drmConfigurationBuilder = new PlaybackItem.DrmSettings.Builder();
        List streamKeys = Collections.emptyList();
        ProductDetailsResult subtitleConfigs = ProductDetailsResult.EMPTY;
        PlaybackItem.RequestInfo liveConfiguration = PlaybackItem.RequestInfo.EMPTY;
        // A null url gives a null local source, and the getClass() calls below then throw. The url
        // must therefore be non-null.
        Uri url2 = url == null ? null : Uri.parse(url);
        // A license URI is only allowed together with a scheme. The fresh builder has neither, so
        // this holds.
        StateChecks.checkState(drmConfigurationBuilder.licenseUri == null || drmConfigurationBuilder.scheme != null);
        PlaybackItem.LocalSource localConfiguration = url2 != null ? new PlaybackItem.LocalSource(url2, null, drmConfigurationBuilder.scheme != null ? new PlaybackItem.DrmSettings(drmConfigurationBuilder) : null, null, streamKeys, null, subtitleConfigs, null) : null;
        PlaybackItem mediaItem = new PlaybackItem("", new PlaybackItem.ClipBounds(localConfigurationBuilder), localConfiguration, new PlaybackItem.LiveSettings(-9223372036854775807L, -9223372036854775807L, -9223372036854775807L, -3.4028235E38f, -3.4028235E38f), ItemMetadata.EMPTY, liveConfiguration);
        ClothesRecognizeLambda allocator = new ClothesRecognizeLambda();
        NoiseFragmentFilter extractorsFactory = new NoiseFragmentFilter(allocator);
        Object obj = new Object();
        LutFilter loadErrorHandlingPolicy = new LutFilter();
        localConfiguration.getClass();
        mediaItem.localSource.getClass();
        PlaybackItem.DrmSettings drmConfiguration = mediaItem.localSource.drmSettings;
        com.google.android.exoplayer2.drm.e_2 drmSessionManager = null;
        // DRM is only set up when the item carries DRM settings and the platform supports it
        if (drmConfiguration == null || DeviceInfo.sdkInt < 18) {
            drmSessionManager = com.google.android.exoplayer2.drm.e_2.a;
        } else {
            synchronized (obj) {
                if (!drmConfiguration.equals(null)) {
                    drmSessionManager = DrmManagers.create(drmConfiguration);
                }
                drmSessionManager.getClass();
            }
        }
        BubbleContainerView mediaSource = new BubbleContainerView(mediaItem, mediaSourceFactory, extractorsFactory, drmSessionManager, loadErrorHandlingPolicy, 1048576);
        player.verifyThread();
        List singletonList = Collections.singletonList(mediaSource);
        player.verifyThread();
        player.setMediaSources(singletonList);
        this.player.prepare();
        this.player.setPlayWhenReady(true);
        // Mode 1 repeats the single item (ExoPlayer's REPEAT_MODE_ONE).
        this.player.setRepeatMode(1);
        this.player.addListener(playerListener);
    }

    /**
     * A no-op when no player exists. The player and the view's binding are cleared in finally,
     * even if stop or release throws.
     */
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
        // Rebuilds only when a detach released the player and a URL was given before.
        if (player == null && !TextUtils.isEmpty(sourceUrl)) {
            preparePlayer(mediaSourceFactory, getContext(), sourceUrl);
        }
    }

    @Override
    public final void onDetachedFromWindow() {
        // Detaching always releases; sourceUrl is kept so reattaching can rebuild.
        super.onDetachedFromWindow();
        releasePlayer();
    }

    public void setMuted(boolean muted) {
        // Stored so the next preparePlayer applies it as well.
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
