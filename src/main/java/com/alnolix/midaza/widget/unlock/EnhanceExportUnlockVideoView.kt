/*
 * Overlay that inflates an unlock card with a muted video player, cover image, title and
 * UnlockView, and exposes its buttons through nullable lambda setters. The view itself is
 * clickable, so touches on it do not reach views below. releaseVideo cancels animations, hides and
 * releases the player and clears the cover, and it runs on its own when the view is detached. Two
 * getters return fixed identifiers for this export-enhance unlock.
 */
package com.alnolix.midaza.widget.unlock

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.bumptech.glide.Glide
import com.alnolix.midaza.widget.VideoPlayerView
import app.image.DisplayUtils
import midaza.bodyeditor.faceapp.R
import app.unlock.UnlockVideoListener
import app.ui.view.ViewVisibilityUtils

class EnhanceExportUnlockVideoView constructor(
    context: Context, attrs: AttributeSet?
) : FrameLayout(context, attrs, 0) {

    val coverView: ImageView
    val videoPlayer: VideoPlayerView
    private val closeButton: View
    val titleView: TextView
    val unlockView: UnlockView

    init {
        LayoutInflater.from(context).inflate(R.layout.layout_enhance_export_unlock_video, this, true)

        isClickable = true
        isFocusable = true

        // The container id comes from another library's R class, not the app's.
        val card = findViewById<ConstraintLayout>(com.taltenia.libshotbeauty.R.id.container)
        coverView = findViewById(R.id.unlock_video_cover)
        videoPlayer = findViewById(R.id.unlock_video_player)
        closeButton = findViewById(R.id.btn_close_unlock_page)
        titleView = findViewById(R.id.tv_unlock_effect_title)
        unlockView = findViewById<UnlockView>(R.id.unlock_view)

        // A 12dp corner radius is applied to the card, the player and the cover.
        val rounding = DisplayUtils.dpToPx(context, 12f)
        ViewVisibilityUtils.setRoundedOutline(card, rounding)
        ViewVisibilityUtils.setRoundedOutline(videoPlayer, rounding)
        ViewVisibilityUtils.setRoundedOutline(coverView, rounding)

        closeButton.isClickable = true

        videoPlayer.apply {
            // The player takes no clicks, so taps on it go to the clickable parent.
            isClickable = false
            isFocusable = false
            setMuted(true)
            // The listener receives this overlay rather than the player.
            setPlaybackStateListener(UnlockVideoListener(this@EnhanceExportUnlockVideoView))
        }
    }

    fun setOnAdUnlockClickListener(listener: (() -> Unit)?) {
        // A null listener clears any existing click handler.
        val clickListener = if (listener != null) View.OnClickListener { listener() } else null
        // No listener is set when adUnlockButton is null.
        unlockView.adUnlockButton?.setOnClickListener(clickListener)
    }

    fun setOnProUnlockClickListener(listener: (() -> Unit)?) {
        val clickListener = if (listener != null) View.OnClickListener { listener() } else null
        unlockView.setProUnlockClickListener(clickListener)
        // The same handler serves both the pro unlock action and the limited-time free button.
        unlockView.limitedTimeFreeButton?.setOnClickListener(clickListener)
    }

    fun setOnCloseClickListener(listener: (() -> Unit)?) {
        val clickListener = if (listener == null) null else View.OnClickListener { listener() }
        closeButton.setOnClickListener(clickListener)
    }

    fun releaseVideo() {
        animate().cancel()

        videoPlayer.apply {
            animate().cancel()
            // Alpha 0 hides the player at once, because its animation was just cancelled.
            setAlpha(0f)
            releasePlayer()
        }
        // If Glide cannot clear the view, the cover drawable is dropped directly.
        try {
            Glide.with(this).clear(coverView)
        } catch (e: Exception) {
            coverView.setImageDrawable(null)
        }
    }

    override fun onDetachedFromWindow() {
        // Releases the player and cover before the view leaves the window.
        releaseVideo()
        super.onDetachedFromWindow()
    }

    /**
     * Returns the same source tag on every call.
     */
    fun getProUnlockFrom(): String {
        return "ExportEnhance"
    }

    fun getRewardedUnlockId(): String {
        return "R_REWARDED_UNLOCK_EXPORT_ENHANCE"
    }
}
