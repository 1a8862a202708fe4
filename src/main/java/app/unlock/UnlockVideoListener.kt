/*
 * Fades the view's videoPlayer to alpha 1 over 200 ms when the first frame renders or the state
 * becomes 3; if both fire, the second fade targets the same alpha.
 */
package app.unlock

import com.alnolix.midaza.widget.VideoPlayerView
import com.alnolix.midaza.widget.unlock.EnhanceExportUnlockVideoView

class UnlockVideoListener(private val view: EnhanceExportUnlockVideoView) :
    VideoPlayerView.PlaybackStateListener {

    override fun onFirstFrameRendered(videoUrl: String) {
        view.videoPlayer.animate().alpha(1f).setDuration(200).start()
    }

    override fun onPlaybackStateChanged(state: Int, videoUrl: String) {
        // 3: player is ready to play
        if (state == 3) {
            view.videoPlayer.animate().alpha(1f).setDuration(200).start()
        }
    }
}
