/*
 * Performs one of three click actions, chosen by the type code fixed at construction. Each branch
 * casts the untyped target to the class it expects, so a target of another class makes the cast
 * throw ClassCastException. The debounce state is the shared TimingState.startTime, which
 * ResetUpdateTimeListener also reads and writes.
 */
package app.settings2

import android.view.View
import com.alnolix.midaza.ui.activity.ImageAIEditActivity
import com.alnolix.midaza.utils.normal.TimingState
import app.dialog4.RateDialog
import app.navigation.FragmentNavigator

/**
 * Click listener shared by several screens; [type] selects the action performed on [target].
 */
class MultiClickListener(private val target: Any, private val type: Int) :
    View.OnClickListener {
    override fun onClick(v: View?) {
        when (type) {
            0 -> {
                val fragment = target as TestModeFragment
                val now = System.currentTimeMillis()
                // Ignores clicks within 300 ms of the previous one
                if (Math.abs(now - TimingState.startTime) < 300) return
                // The time is stamped before navigating, so any listener checking TimingState
                // drops a second click within 300 ms.
                TimingState.startTime = now
                FragmentNavigator.removeFragment(fragment.hostActivity, TestModeFragment::class.java)
                // Marks the test mode as closed on the pricing view model's setting state after
                // the fragment is removed.
                fragment.pricingViewModel.settingState.testModeClosed.value = true
                return
            }

            1 -> {
                val activity = target as ImageAIEditActivity
                activity.openProPage("BannerAd")
                return
            }

            else -> {
                val rateDialog = target as RateDialog
                // Drops every pending callback and message on the star handler before the stars
                // are redrawn below.
                rateDialog.starHandler.removeCallbacksAndMessages(null)
                rateDialog.showRatedStars()
                if (rateDialog.viewModel.rating == 3) {
                    rateDialog.viewModel.setRating(2)
                    rateDialog.rateStar01.isSelected = true
                    rateDialog.rateStar02.isSelected = true
                    rateDialog.rateStar03.isSelected = false
                    rateDialog.rateStar04.isSelected = false
                    rateDialog.rateStar05.isSelected = false
                } else {
                    rateDialog.viewModel.setRating(3)
                    rateDialog.rateStar01.isSelected = true
                    rateDialog.rateStar02.isSelected = true
                    rateDialog.rateStar03.isSelected = true
                    rateDialog.rateStar04.isSelected = false
                    rateDialog.rateStar05.isSelected = false
                }
            }
        }
    }
}
