/*
 * One click listener serves three screens, chosen by clickType: 0 for AiTouchFragment, 1 for
 * MakeupFragment, and any other value for RateDialog. The fragment is cast to match, so a
 * mismatched pair throws ClassCastException. Types 0 and 1 share a 300 ms debounce through the
 * static TimingState.startTime. They post a ProgressEvent on the app event bus only when their
 * screen is not busy.
 */
package app.ui.edit

import android.view.View
import androidx.fragment.app.Fragment
import app.events.EventBus
import app.events.model.ProgressEvent
import app.dialog4.RateDialog
import com.alnolix.midaza.utils.normal.TimingState
import kotlin.math.abs

class ClickHandler4(
    val fragment: Fragment,
    val clickType: Int
) : View.OnClickListener {

    override fun onClick(view: View?) {
        when (clickType) {
            0 -> {
                val fragment = fragment as AiTouchFragment
                val currentTimeMillis = System.currentTimeMillis()
                // abs also covers a clock that moved backwards. Example: startTime is 1000, a
                // click at 1250 is ignored, and a click at 1300 passes and sets startTime to 1300.
                // The timestamp updates even when the busy check below fails.
                if (abs(currentTimeMillis - TimingState.startTime) >= 300L) {
                    TimingState.startTime = currentTimeMillis
                    if (!fragment.getAiTouchViewModel().saving && !fragment.isAnimating && !fragment.isSaving) {
                        fragment.adapter.getSelectedItem()?.let {
                            // Posts with type 1 and the selected item's minWidth. With no
                            // selection nothing is posted.
                            EventBus.getInstance().post(ProgressEvent(1, it.minWidth))
                        }
                    }
                }
            }

            1 -> {
                val fragment = fragment as MakeupFragment
                val currentTimeMillis = System.currentTimeMillis()
                if (abs(currentTimeMillis - TimingState.startTime) >= 300L) {
                    TimingState.startTime = currentTimeMillis
                    if (!fragment.animating && !fragment.makeupViewModel.isLoading && fragment.isLevel2()) {
                        // A null adapter or selectedPosition counts as 0. Position 0 posts 4009,
                        // and any other position posts 4010.
                        val eventId = if ((fragment.bottomPageAdapter?.selectedPosition ?: 0) == 0) 4009 else 4010
                        EventBus.getInstance().post(ProgressEvent(4, eventId))
                    }
                }
            }

            else -> {
                val fragment = fragment as RateDialog
                // Drops any queued star callbacks so they cannot change the stars after this
                // redraw.
                fragment.starHandler.removeCallbacksAndMessages(null)
                fragment.showRatedStars()
                // Toggles between ratings: 4 becomes 3 with three stars selected, and any other
                // rating becomes 4 with four stars selected. Example: 5 becomes 4.
                if (fragment.viewModel.rating == 4) {
                    fragment.viewModel.setRating(3)
                    fragment.rateStar01.isSelected = true
                    fragment.rateStar02.isSelected = true
                    fragment.rateStar03.isSelected = true
                    fragment.rateStar04.isSelected = false
                    fragment.rateStar05.isSelected = false
                } else {
                    fragment.viewModel.setRating(4)
                    fragment.rateStar01.isSelected = true
                    fragment.rateStar02.isSelected = true
                    fragment.rateStar03.isSelected = true
                    fragment.rateStar04.isSelected = true
                    fragment.rateStar05.isSelected = false
                }
            }
        }
    }
}
