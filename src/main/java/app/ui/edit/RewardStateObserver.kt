/*
 * Kind 0 passes a Boolean straight to the cutout menu's loading indicator. Any other kind reacts
 * to reward state on the enhance export screen. It shows the processing dialog while loading. If
 * an EnhanceExportProcessingFragment is present in the host activity, it also hides the unlock
 * card once loading ends and toggles that fragment's guide page.
 */
package app.ui.edit

import android.view.View
import androidx.fragment.app.Fragment
import app.ui.EnhanceExportFragment
import logging.Logger2
import app.navigation.FragmentNavigator
import app.ui.aiprocessing.EnhanceExportProcessingFragment
import app.makeup.state.RewardState
import com.alnolix.midaza.databinding.DialogAiHairProcessingStateBinding

class RewardStateObserver(val fragment: Fragment, val kind: Int) :
    Function1<Any?, Any> {
    override fun invoke(value: Any?): Any {
        return when (kind) {
            0 -> {
                val self = fragment as CutoutMenuFragment
                // The value must be a non-null Boolean, because a null fails this cast.
                val showLoading = value as Boolean
                if (showLoading) {
                    self.showLoading(true)
                } else {
                    self.showLoading(false)
                }
                Unit
            }
            else -> {
                val self = fragment as EnhanceExportFragment
                // A null state is ignored. Every other state is logged before any UI change.
                val state = value as RewardState?
                if (state != null) {
                    val loading = state.loading
                    Logger2.log("EnhanceExportFragment", "observeRewardState state=$state")
                    if (loading) {
                        self.showProcessingDialog()
                    }
                    // The processing fragment is looked up whether loading is true or false.
                    val currentFragment =
                        FragmentNavigator.getFragment(
                            self.getHostActivity(),
                            EnhanceExportProcessingFragment::class.java
                        )
                    if (currentFragment is EnhanceExportProcessingFragment) {
                        // The unlock card is hidden only when loading has ended and the card is
                        // currently visible. A null binding skips this step.
                        if (!loading && self.binding?.unlockVideoCard?.visibility == View.VISIBLE) {
                            self.hideUnlockCard()
                        }
                        // The binding is touched only while the processing fragment has a view.
                        // Its guide page is hidden during loading and shown otherwise.
                        if (currentFragment.view != null) {
                            (currentFragment.binding as DialogAiHairProcessingStateBinding).guidePageContainer.visibility =
                                if (loading) View.GONE else View.VISIBLE
                        }
                    }
                }
                Unit
            }
        }
    }
}
