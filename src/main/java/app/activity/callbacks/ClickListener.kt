/*
 * One click listener serves two targets, chosen by type. Type 0 casts the target to
 * ImageAIEditActivity and posts a progress event for its edit mode. Any other type casts it to
 * RateDialog and toggles the first star. A target that does not match its type throws on the cast.
 */
package app.activity.callbacks

import android.view.View
import app.types.EditMode
import app.dialog4.RateDialog
import app.events.EventBus
import app.events.model.ProgressEvent
import com.alnolix.midaza.ui.activity.ImageAIEditActivity
import com.alnolix.midaza.utils.normal.TimingState
import kotlin.math.abs

class ClickListener(private val activity: Any, private val type: Int) : View.OnClickListener {
    override fun onClick(v: View) {
        when (type) {
            0 -> {
                val activity = activity as ImageAIEditActivity

                val current = System.currentTimeMillis()
                // Ignores clicks that follow each other within 300 ms.
                if (abs(current - TimingState.startTime) >= 300L) {
                    // Because of abs, a stored time that is ahead of the clock by 300 ms or more
                    // still lets the click through.
                    TimingState.startTime = current
                    // Modes other than AI_EXPAND and AI_REMOVE post nothing, but the stored time
                    // has already been updated.
                    when (activity.editRequestModule) {
                        EditMode.AI_EXPAND -> EventBus.getInstance().post(ProgressEvent(113, 113))
                        EditMode.AI_REMOVE -> EventBus.getInstance().post(ProgressEvent(109, 109))
                        else -> {}
                    }
                }
            }
            else -> {
                val dialog = activity as RateDialog

                // Every pending callback on starHandler is dropped before the stars are redrawn.
                dialog.starHandler.removeCallbacksAndMessages(null)
                dialog.showRatedStars()

                // The first star toggles. A rating of 1 becomes 0 with all stars cleared. Any
                // other rating, for example 4, becomes 1 with only the first star selected.
                if (dialog.viewModel.rating == 1) {
                    dialog.viewModel.setRating(0)

                    dialog.rateStar01.setSelected(false)
                    dialog.rateStar02.setSelected(false)
                    dialog.rateStar03.setSelected(false)
                    dialog.rateStar04.setSelected(false)
                    dialog.rateStar05.setSelected(false)
                } else {
                    dialog.viewModel.setRating(1)

                    dialog.rateStar01.setSelected(true)
                    dialog.rateStar02.setSelected(false)
                    dialog.rateStar03.setSelected(false)
                    dialog.rateStar04.setSelected(false)
                    dialog.rateStar05.setSelected(false)
                }
            }
        }
    }
}
