package app.coordinator

import app.image.FeedbackHelper
import com.alnolix.midaza.widget.seekbar.BubbleSeekBar

/** Gives haptic feedback when a drag on the reshape bar ends, as the body bar does. */
class PathAttacher02(private val fragment: CoordinatorReshapeFragment) : BubbleSeekBar.OnAttachListener {
    override fun onSeekFinished() {
        FeedbackHelper.performFeedback(fragment.context)
    }
}
