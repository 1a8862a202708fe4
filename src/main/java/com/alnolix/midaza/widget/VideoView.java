/*
 * A TextureView that plays one Uri with its own ExoPlayer and fits the video into the view with a
 * transform matrix. setVideoUri replaces any existing player, binds the new one to this view and
 * starts playback. The inner listener records the video size when the player reports it and calls
 * applyScale, which picks a matrix from PivotMatrixHelper by the ordinal of the current
 * ScalableType. When an OnWindowVisibilityChangedListener is set, window visibility controls the
 * player: visible reloads the Uri held in the view's tag with looping on, and any other visibility
 * releases the player.
 */
package com.alnolix.midaza.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Matrix;
import android.net.Uri;
import android.util.AttributeSet;
import android.util.Log;
import android.view.TextureView;
import android.view.View;

import app.filter3.LogHelper;
import app.velsator.PivotMatrixHelper;

import com.alnolix.midaza.R;

import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.PlaybackException;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.video.VideoSize;

import app.geom.IntSize;

import com.google.common.collect.ImmutableList;

import logging.Logger2;

import scaling.AnchorPosition;
import scaling.ScalableType;

/**
 * TextureView that plays one Uri through ExoPlayer. The video is mapped into the view by a
 * transform matrix chosen from the current ScalableType.
 */
public class VideoView extends TextureView {
    /**
     * One listener instance is shared by every player this view creates, so releasePlayer can
     * detach it by reference.
     */
    public final VideoViewEventListener playerEventListener;
    public Uri uri;
    public boolean looping;
    /**
     * 0 until the player reports a size. applyScale ignores zero sizes, so calling setScalableType
     * before then only stores the type.
     */
    public int videoWidth;
    public int videoHeight;
    public ScalableType scalableType;
    public ExoPlayer player;
    public VideoView.OnWindowVisibilityChangedListener windowVisibilityListener;

    public VideoView(Context context, AttributeSet attrs) {
        super(context, attrs, 0, 0);
        this.playerEventListener = new VideoViewEventListener();
        this.scalableType = ScalableType.NONE;

        if (attrs != null) {
            TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.VideoView);
            // The attribute value is used as an index into ScalableType.values(), so it must be
            // between 0 and the number of constants minus one, or the array access throws. Without
            // attrs the type stays NONE.
            int scale = ta.getInt(0, 0);
            this.scalableType = ScalableType.values()[scale];
            ta.recycle();
        }

        this.setFocusable(true); // 启用View的焦点支持
        this.setFocusableInTouchMode(true); // 启用View的触摸模式下的焦点支持
        this.requestFocus(); // 请求焦点
    }

    /**
     * Stops and releases the current player and clears the field. If these calls throw
     * IllegalStateException, the stack trace is printed and the field keeps its value.
     */
    public final void releasePlayer() {
        try {
            if (this.player != null) {
                this.player.stop();
                this.player.release();
                this.player.removeListener(this.playerEventListener);
                this.player = null;
            }
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }
    }

    public final void applyScale(int videoWidth, int videoHeight) {
        if (videoWidth != 0 && videoHeight != 0) {
            // The view's current laid-out size, which is 0 by 0 before layout. The helper gets the
            // view size as source and the video size as target.
            int surfaceWidth = this.getWidth();
            int surfaceHeight = this.getHeight();
            IntSize viewSize = new IntSize(surfaceWidth, surfaceHeight);
            IntSize videoSize = new IntSize(videoWidth, videoHeight);
            PivotMatrixHelper scaleTypeHelper = new PivotMatrixHelper();
            scaleTypeHelper.sourceSize = viewSize;
            scaleTypeHelper.targetSize = videoSize;
            Matrix matrix = null;
            // Cases follow the declaration order of ScalableType
            switch (this.scalableType.ordinal()) {
                case 0:
                    // The scale factors are the video-to-view ratios, anchored at the top left.
                    // For example, a 1920x1080 video in a 960x540 view gives 2.0 and 2.0.
                    matrix = scaleTypeHelper.pivotScaleMatrix((videoWidth / ((float) surfaceWidth)), videoHeight / ((float) surfaceHeight), AnchorPosition.LEFT_TOP);
                    break;
                case 1:
                    // Scale factors of 1, anchored at the top left.
                    matrix = scaleTypeHelper.pivotScaleMatrix(1.f, 1.f, AnchorPosition.LEFT_TOP);
                    break;
                case 2:
                    matrix = scaleTypeHelper.fitInsideMatrix(AnchorPosition.LEFT_TOP);
                    break;
                case 3:
                    matrix = scaleTypeHelper.fitInsideMatrix(AnchorPosition.CENTER);
                    break;
                case 4:
                    matrix = scaleTypeHelper.fitInsideMatrix(AnchorPosition.RIGHT_BOTTOM);
                    break;
                case 5:
                    matrix = scaleTypeHelper.stretchMatrix(AnchorPosition.LEFT_TOP);
                    break;
                case 6:
                    matrix = scaleTypeHelper.stretchMatrix(AnchorPosition.LEFT_CENTER);
                    break;
                case 7:
                    matrix = scaleTypeHelper.stretchMatrix(AnchorPosition.LEFT_BOTTOM);
                    break;
                case 8:
                    matrix = scaleTypeHelper.stretchMatrix(AnchorPosition.CENTER_TOP);
                    break;
                case 9:
                    matrix = scaleTypeHelper.stretchMatrix(AnchorPosition.CENTER);
                    break;
                case 10:
                    matrix = scaleTypeHelper.stretchMatrix(AnchorPosition.CENTER_BOTTOM);
                    break;
                case 11:
                    matrix = scaleTypeHelper.stretchMatrix(AnchorPosition.RIGHT_TOP);
                    break;
                case 12:
                    matrix = scaleTypeHelper.stretchMatrix(AnchorPosition.RIGHT_CENTER);
                    break;
                case 13:
                    matrix = scaleTypeHelper.stretchMatrix(AnchorPosition.RIGHT_BOTTOM);
                    break;
                case 14:
                    matrix = scaleTypeHelper.centerCropMatrix(AnchorPosition.LEFT_TOP);
                    break;
                case 15:
                    matrix = scaleTypeHelper.centerCropMatrix(AnchorPosition.LEFT_CENTER);
                    break;
                case 16:
                    matrix = scaleTypeHelper.centerCropMatrix(AnchorPosition.LEFT_BOTTOM);
                    break;
                case 17:
                    matrix = scaleTypeHelper.centerCropMatrix(AnchorPosition.CENTER_TOP);
                    break;
                case 18:
                    matrix = scaleTypeHelper.centerCropMatrix(AnchorPosition.CENTER);
                    break;
                case 19:
                    matrix = scaleTypeHelper.centerCropMatrix(AnchorPosition.CENTER_BOTTOM);
                    break;
                case 20:
                    matrix = scaleTypeHelper.centerCropMatrix(AnchorPosition.RIGHT_TOP);
                    break;
                case 21:
                    matrix = scaleTypeHelper.centerCropMatrix(AnchorPosition.RIGHT_CENTER);
                    break;
                case 22:
                    matrix = scaleTypeHelper.centerCropMatrix(AnchorPosition.RIGHT_BOTTOM);
                    break;
                case 23:
                    // Cases 23 to 25 use stretchMatrix when the video height is no larger than
                    // both the view width and the view height, and fitInsideMatrix otherwise. For
                    // example, a video height of 500 in a 1080x1920 view takes the stretch branch,
                    // and a height of 2000 takes the fit branch.
                    if (videoHeight <= surfaceWidth && videoHeight <= surfaceHeight) {
                        matrix = scaleTypeHelper.stretchMatrix(AnchorPosition.LEFT_TOP);
                    } else {
                        matrix = scaleTypeHelper.fitInsideMatrix(AnchorPosition.LEFT_TOP);
                    }
                    break;
                case 24:
                    if (videoHeight <= surfaceWidth && videoHeight <= surfaceHeight) {
                        matrix = scaleTypeHelper.stretchMatrix(AnchorPosition.CENTER);
                    } else {
                        matrix = scaleTypeHelper.fitInsideMatrix(AnchorPosition.CENTER);
                    }
                    break;
                case 25:
                    if (videoHeight <= surfaceWidth && videoHeight <= surfaceHeight) {
                        matrix = scaleTypeHelper.stretchMatrix(AnchorPosition.RIGHT_BOTTOM);
                    } else {
                        matrix = scaleTypeHelper.fitInsideMatrix(AnchorPosition.RIGHT_BOTTOM);
                    }
                    break;
                default:
                    // An ordinal with no case leaves matrix null, so the existing transform stays
                    // unchanged.
                    matrix = null;
                    break;
            }

            if (matrix != null) {
                // setTransform applies the matrix to how the TextureView draws its content.
                setTransform(matrix);
            }
        }
    }

    public void setVideoUri(Uri uri) {
        this.uri = uri;
        // A null Uri is stored and logged but does not release the current player; layout and
        // redraw are still requested below.
        if (uri == null) {
            Logger2.log("VideoView", "not ready for playback just yet, will try again later, mUri=" + this.uri);
        } else {
            this.releasePlayer();

            try {

                Context context = this.getContext();
                MediaItem mediaItem = MediaItem.fromUri(this.uri);
                this.player = new ExoPlayer.Builder(context).build();
                // Repeat mode is 1 (REPEAT_MODE_ONE) when looping and 0 (REPEAT_MODE_OFF)
                // otherwise. The flag is read here, so set looping before calling setVideoUri.
                this.player.setRepeatMode(looping ? 1 : 0);
                this.player.addListener(playerEventListener);
                // Binding to this TextureView makes the player render into it. The listener is
                // added before prepare, so it is already registered when the video size is first
                // reported.
                this.player.setVideoTextureView(this);
                this.player.setMediaItems(ImmutableList.of(mediaItem));
                this.player.prepare();
                this.player.play();
            } catch (Exception e) {
                // Any failure while building or starting the player is logged with the Uri and the
                // stack trace instead of being thrown.
                String message = "Unable to open content: " + this.uri;
                Logger2.print(5, "VideoView", message + "\n" + Log.getStackTraceString(e));
            }
        }

        this.requestLayout();
        this.invalidate();
    }

    public void setLooping(boolean looping) {
        this.looping = looping;
        // The repeat mode changes right away only on a player that is playing; otherwise the new
        // value is applied by the next setVideoUri.
        if (this.player != null && this.player.isPlaying()) {
            this.player.setRepeatMode(looping ? 1 : 0);
        }
    }

    public void setScalableType(ScalableType scaleType) {
        // Reapplies the matrix with the last reported video size, so changing the type after
        // playback starts updates the picture at once.
        this.scalableType = scaleType;
        this.applyScale(this.videoWidth, this.videoHeight);
    }

    public final class VideoViewEventListener implements Player.Listener {

        @Override
        public final void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
        }

        @Override
        public final void onVideoSizeChanged(VideoSize videoSize) {
            int width = videoSize.width;
            int height = videoSize.height;
            // The size is stored first so that later setScalableType calls can reuse it.
            VideoView.this.videoWidth = width;
            VideoView.this.videoHeight = height;
            VideoView.this.applyScale(VideoView.this.videoWidth, VideoView.this.videoHeight);
        }

        @Override
        public final void onPlaybackStateChanged(int playbackState) {
        }

        @Override
        public final void onPlayerError(PlaybackException error) {
            // Clearing uri records that the current source failed; the visibility path reloads
            // from the view's tag, not from this field.
            VideoView.this.uri = null;
            Logger2.error("VideoView", "ExoPlayer error: ", error);
        }
    }

    @Override
    public CharSequence getAccessibilityClassName() {
        // Reports this class's name to accessibility services instead of TextureView's.
        return VideoView.class.getName();
    }

    public void setPlayerErrorListener(VideoView.PlayerErrorListener listener) {
    }

    public void setOnWindowVisibilityChangedListener(OnWindowVisibilityChangedListener windowVisibilityChangedListener) {
        this.windowVisibilityListener = windowVisibilityChangedListener;
    }

    @Override
    public final void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);
        OnWindowVisibilityChangedListener windowVisibilityListener = this.windowVisibilityListener;
        if (windowVisibilityListener != null) {
            LogHelper.log(visibility, "onWindowVisibilityChanged, visibility=", "VideoView");
            windowVisibilityListener.getClass();
            // The Uri to play must be stored as the view's tag. VISIBLE turns looping on and loads
            // that Uri; a null tag only logs, and a tag that is not a Uri throws
            // ClassCastException. INVISIBLE or GONE releases the player. Nothing here runs unless
            // a listener was set.
            if (visibility == View.VISIBLE) {
                setLooping(true);
                setVideoUri((Uri) this.getTag());
            } else {
                releasePlayer();
            }
        }
    }

    public interface PlayerErrorListener {
    }

    public interface OnWindowVisibilityChangedListener {
    }
}
