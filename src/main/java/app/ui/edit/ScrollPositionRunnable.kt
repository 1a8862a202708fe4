/*
 * Scrolls to a fixed position. Kind 0 smoothly scrolls the eye light list when that view exists;
 * any other kind jumps a CenterLayoutManager straight to the position without animation.
 */
package app.ui.edit

import com.alnolix.midaza.databinding.FragmentMakeupEyeListLayoutBinding
import com.alnolix.midaza.widget.recycleview.layoutmanager.CenterLayoutManager

class ScrollPositionRunnable(
    private val target: Any,
    private val position: Int,
    private val kind: Int
) : Runnable {

    override fun run() {
        when (kind) {
            0 -> {
                val fragment = target as EyeLightListFragment
                val binding = fragment.binding
                val recyclerView = binding.eyeEditList
                recyclerView?.smoothScrollToPosition(position)
            }
            else -> {
                val layoutManager = target as CenterLayoutManager
                layoutManager.scrollToPosition(position)
            }
        }
    }
}
