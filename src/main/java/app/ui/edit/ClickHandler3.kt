/*
 * Routes a callback to one of three fragments chosen by the integer type given at construction.
 * Type 0 starts a removal on AIRemoveFragment, with a debounce, and type 1 scrolls
 * MakeupDimpleFragment to its selection. Any other type toggles editing on
 * CoordinatorCutoutEditFragment from a Boolean argument.
 */
package app.ui.edit

import androidx.fragment.app.Fragment
import com.alnolix.midaza.utils.normal.TimingState
import app.coordinator.CoordinatorCutoutEditFragment

class ClickHandler3(private val fragment: Fragment, private val type: Int) : (Any?) -> Any {

    override fun invoke(p1: Any?) {
        when (type) {
            0 -> {
                val f = fragment as AIRemoveFragment
                val currentTime = System.currentTimeMillis()
                // The debounce timestamp lives in TimingState, so it is shared with other click
                // handlers that read it. Example: last start 1000, now 1250, difference 250 is
                // under 300, so the click is dropped and the stored time stays 1000.
                if (Math.abs(currentTime - TimingState.startTime) < 300) return
                TimingState.startTime = currentTime
                // The timestamp is already updated here, so a click rejected for an ongoing
                // removal still starts a new 300 ms window.
                if (f.isProcessing()) return
                f.startRemove()
            }
            1 -> {
                val f = fragment as MakeupDimpleFragment
                // The scroll happens only for a literal true; false, null or any non-Boolean does
                // nothing.
                if (p1 == true) {
                    if (!f.isReady()) return
                    f.scrollToSelected()
                }
            }
            else -> {
                val f = fragment as CoordinatorCutoutEditFragment
                // This cast throws if the argument is not a Boolean.
                val flag = p1 as Boolean
                f.setEditEnabled(flag)
            }
        }
    }
}
