/*
 * Handles one click for one of two fragments chosen by mode: mode 0 resets the search sheet to its
 * empty state, and any other mode runs the pro/free-trial choice on a ProFreeTrailFragment after a
 * debounce. The target must match the mode, or the cast throws ClassCastException.
 */
package app.ui.edit

import android.view.View
import app.purchase.ui.ProFreeTrailFragment
import app.locale.FreeTrialSource
import app.ui.edit.BaseEditFragment
import com.alnolix.midaza.databinding.FragmentFunctionSearchBinding
import com.alnolix.midaza.utils.normal.TimingState
import app.viewmodel3.PageNavigationViewModel

class ActionClickListener(val target: BaseEditFragment<*>, val mode: Int) :
    View.OnClickListener {
    override fun onClick(v: View?) {
        when (mode) {
            0 -> {
                val fragment = target as FunctionSearchSheet
                val binding = fragment.binding!! as FragmentFunctionSearchBinding

                binding.etSearch.getText()?.clear()
                fragment.updateClearButton("")
                fragment.showDefaultContent()
            }

            else -> {
                val fragment = target as ProFreeTrailFragment

                // 防快速连点 300ms
                val now = System.currentTimeMillis()
                // TimingState.startTime is shared, so the window spans every listener that uses
                // it, and ignored clicks don't move it. Example: with a click accepted at 1000 ms,
                // a click at 1250 is dropped and one at 1310 passes.
                if (Math.abs(now - TimingState.startTime) < 300) return
                TimingState.startTime = now

                fragment.hideDialog()

                if (PageNavigationViewModel.shouldShowFreeTrial() && fragment.freeTrialState.retainFreeTrialAvailable) {
                    fragment.showProDialog()
                    fragment.hideDialog()
                    PageNavigationViewModel.switchFreeTrialFlag()
                } else {
                    fragment.showFreeTrialDialog()
                    fragment.showUnlockPage(FreeTrialSource.DEFAULT)
                }

                return
            }
        }
    }
}
