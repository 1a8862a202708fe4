/*
 * Runs a scroll or colour update later, as a Runnable, choosing one of three actions by `kind` and
 * casting the fragment to match. Kind 0 smooth-scrolls an adjust menu, and kind 1 shows and reads
 * the latest cutout colour. Any other value scrolls a freckle mark list. Because the task runs
 * after a delay, kind 1 first checks that the fragment and touch mode are still valid.
 */
package app.ui.edit

import editbottom.AdjustMenuFragment
import com.alnolix.midaza.databinding.FragmentMakeupMarkListLayoutBinding
import com.alnolix.midaza.widget.gl_touch.GLTouchManager
import touchmode.DrawMode
class DeferredScrollTask(
    private val target: BaseEditFragment2<*>,
    private val position: Int,
    private val kind: Int
) : Runnable {

    override fun run() {
        when (kind) {
            0 -> {
                (target as AdjustMenuFragment).smoothScrollTo(position)
            }
            1 -> {
                val fragment = target as CutoutColorFragment
                // The colour update is skipped when a sub-menu is open, when the touch mode is not
                // Mask, or when the fragment is no longer attached. This prevents touching a
                // torn-down screen.
                if (fragment.viewModel.mEnterSubMenu
                    || GLTouchManager.getInstance().mode != DrawMode.Mask
                    || !fragment.isAdded
                    || fragment.isRemoving
                    || fragment.isDetached) return
                fragment.showLatestColor(position)
                fragment.getSelectedColor()
            }
            else -> {
                val fragment = target as MakeupFreckleFragment
                val binding = fragment.binding as FragmentMakeupMarkListLayoutBinding
                // A null list view means no scroll happens.
                binding.markEditList?.smoothScrollToPosition(position)
            }
        }
    }
}
