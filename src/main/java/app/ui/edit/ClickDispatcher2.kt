/*
 * One click listener serving two fragments, chosen by type. Type 0 treats the fragment as an
 * AiTouchFragment and hides its bubble. Any other value treats it as a RateDialog and toggles the
 * rating between one and two stars.
 */
package app.ui.edit

import android.view.View
import androidx.fragment.app.Fragment
import app.dialog4.RateDialog

/**负责分发两个视图的点击事件*/
class ClickDispatcher2(private val fragment: Fragment, private val type: Int) : View.OnClickListener {
    override fun onClick(view: View) {
        when (this.type) {
            0 -> run {
                val aiTouchFragment = this.fragment as AiTouchFragment

                // The bubble is hidden only while no save is running, in either the view model or
                // the fragment, and no animation is playing.
                if (!aiTouchFragment.getAiTouchViewModel().saving && !aiTouchFragment.isAnimating && !aiTouchFragment.isSaving) {
                    aiTouchFragment.hideBubble()
                }
            }
            else -> run {
                val rateDialog = this.fragment as RateDialog
                // Every pending starHandler callback is removed first, so nothing queued earlier
                // runs after this click.
                rateDialog.starHandler.removeCallbacksAndMessages(null as Any?)
                rateDialog.showRatedStars()

                // A click at rating 2 drops it to 1; any other rating, including 1 or 5, becomes
                // 2.
                if (rateDialog.viewModel.rating == 2) {
                    rateDialog.viewModel.setRating(1)
                    rateDialog.rateStar01.setSelected(true)
                    rateDialog.rateStar02.setSelected(false)
                    rateDialog.rateStar03.setSelected(false)
                    rateDialog.rateStar04.setSelected(false)
                    rateDialog.rateStar05.setSelected(false)
                } else{
                    rateDialog.viewModel.setRating(2)
                    rateDialog.rateStar01.setSelected(true)
                    rateDialog.rateStar02.setSelected(true)
                    rateDialog.rateStar03.setSelected(false)
                    rateDialog.rateStar04.setSelected(false)
                    rateDialog.rateStar05.setSelected(false)
                }
            }
        }
    }
}
