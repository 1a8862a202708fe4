/*
 * Runs one of three fragment actions picked by the type code given at construction. Code 1 scrolls
 * an eye-light list to its selected item when it becomes visible. Code 0 resets the body
 * manual-adjust session, slides its item list down and starts the main view model's animation. Any
 * other code refreshes the tabs of a tab edit fragment. The owner is cast to the fragment for the
 * type, so a mismatched owner and type throws a ClassCastException.
 */
package app.ui.edit

import android.animation.ObjectAnimator
import android.view.View
import app.animation2.GoneOnEndAnimatorListener
import app.ui.view.DimensionUtils
import app.viewmodel3.CoordinatorViewModel
import android.view.animation.AccelerateDecelerateInterpolator
import app.history.BodyHistoricalManager

class BodyAdjustCallback(
    val owner: Any,
    val type: Int
) : (Any?) -> Unit {

    override operator fun invoke(arg: Any?) {
        when (type) {
            1 -> {
                val self = owner as EyeLightListFragment
                // A null or false argument skips the scroll, and the scroll also waits for the
                // fragment to report that it is ready.
                val visible = arg as Boolean?
                if (visible == true && self.isReady()) {
                    self.scrollToSelectedItem()
                }
                return
            }
            0 -> {
                val self = owner as BodyManualAdjustFragment
                self.mainViewModel.reset()

                self.scopeViewModel
                BodyHistoricalManager.instanceProvider.getInstance().listener = null
                // History is cleared only after the history manager's listener is set to null.
                self.adjustManager.clearCurrentHistory()
                self.adjustManager.currentType = 0
                self.reshapeViewModel.alphaState.postValue(CoordinatorViewModel.CoordinatorAlpha(false, true))

                val rv = self.binding.rvItemList
                // The list slides from its position down by 40 dp over 200 ms. ViewAnimListener
                // kind 1 tracks each frame, and GoneOnEndAnimatorListener is given the list and
                // the adjust listener.
                val off = DimensionUtils.dpToPixelsFloat(40.toFloat()).toFloat()
                val listener = self.adjustListener
                ObjectAnimator.ofFloat(rv, View.TRANSLATION_Y, *floatArrayOf(0f, off))
                    .apply {
                        duration = 200
                        interpolator = AccelerateDecelerateInterpolator()
                        addListener(GoneOnEndAnimatorListener(rv, listener))
                        addUpdateListener(
                            ViewAnimListener(
                                1,
                                rv
                            )
                        )
                        start()
                    }

                // This uses the same 200 ms as the slide, so both animations have the same length.
                self.mainViewModel.updateAnimation(200, false)
                return
            }
            else -> {
                val self = owner as TabEditFragment
                self.refreshTabs()
                return
            }
        }
    }
}
