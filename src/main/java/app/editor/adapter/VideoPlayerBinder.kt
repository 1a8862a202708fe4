/*
 * Switches the bound item between its placeholder and content containers as the player reports its
 * progress.
 */
package app.editor.adapter

import app.ui.view.hide
import app.ui.view.show
import com.alnolix.midaza.databinding.ItemAiEditItemBinding
import com.alnolix.midaza.widget.VideoPlayerView

class VideoPlayerBinder(private val binding: ItemAiEditItemBinding) : VideoPlayerView.PlaybackStateListener {

    override fun onFirstFrameRendered(videoUrl: String) {
        binding.placeholderContainer.hide()
        binding.contentContainer.show()
        // The player view is tagged with the URL whose first frame was just rendered.
        binding.playerView.tag = videoUrl
    }

    override fun onPlaybackStateChanged(playbackState: Int, videoUrl: String) {
        // States 1, 2 and 4 show the placeholder again without hiding the content; any other state
        // leaves visibility as it was.
        when (playbackState) {
            1,
            2 -> {
                binding.placeholderContainer.show()
            }
            4 -> {
                binding.placeholderContainer.show()
            }
        }
    }
}
