/*
 * Scrolls to a fixed position in one of two lists chosen by `kind`. Kind 0 centers an adjust menu
 * item while its fragment is attached; any other kind smoothly scrolls the freckle mark list when
 * that view exists.
 */
package app.ui.edit

import editbottom.AdjustMenuFragment
import com.alnolix.midaza.databinding.FragmentMakeupMarkListLayoutBinding

class DeferredRunnable2(
    private val target: Any,
    private val position: Int,
    private val kind: Int
) : Runnable {

    override fun run() {
        when (kind) {
            0 -> {
                target as AdjustMenuFragment
                if (target.isAdded) {
                    target.scrollToCenter(position)
                }
            }
            else -> {
                target as MakeupFreckleFragment
                target.binding.markEditList?.smoothScrollToPosition(position)
            }
        }
    }
}
