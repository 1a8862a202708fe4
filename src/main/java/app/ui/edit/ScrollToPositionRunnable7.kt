/*
 * Deferred scroll, chosen by type. Type 0 jumps a BrushFragment's color list to position. Any
 * other type smooth-scrolls an EyelinerListFragment's eye edit list there. The fragment must match
 * the type, or the cast fails.
 */
package app.ui.edit

import com.alnolix.midaza.databinding.FragmentBottomBrushBinding
import com.alnolix.midaza.databinding.FragmentMakeupEyeListLayoutBinding

class ScrollToPositionRunnable7(private val fragment: Any, private val position: Int, private val type: Int) :
    Runnable {
    override fun run() {
        when (this.type) {
            0 -> {
                (this.fragment as BrushFragment).binding!!
                    .colorList.scrollToPosition(this.position)
            }
            else -> {
                (this.fragment as EyelinerListFragment).binding!!
                    .eyeEditList?.smoothScrollToPosition(this.position)
            }
        }
    }
}
