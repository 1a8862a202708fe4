/*
 * Smooth-scrolls a list inside an edit fragment to a stored position when run, and mode picks
 * which fragment and list.
 */
package app.ui.edit

import com.alnolix.midaza.databinding.FragmentBottomAitouchBinding
import com.alnolix.midaza.databinding.FragmentBottomBrushBinding

class ScrollToPositionRunnable4(
    @JvmField val target: BaseEditFragment4<*>,
    @JvmField val position: Int,
    @JvmField val mode: Int
) : Runnable {

    override fun run() {
        // Mode 0 needs an AiTouchFragment target and any other mode needs a BrushFragment; a
        // mismatched target throws ClassCastException.
        when (mode) {
            0 -> {
                val target = this.target as AiTouchFragment
                target.binding.rvMasterList.smoothScrollToPosition(position)
            }
            else -> {
                val target = this.target as BrushFragment
                target.binding.colorList.smoothScrollToPosition(position)
            }
        }
    }
}
