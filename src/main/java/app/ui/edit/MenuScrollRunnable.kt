/*
 * Run later on the menu list, it does nothing once the fragment is detached. Otherwise it jumps
 * the list to position with offset, then posts a FeatureHighlightTask to run in a later message on
 * the list, after this jump.
 */
package app.ui.edit

import androidx.recyclerview.widget.LinearLayoutManager
import com.alnolix.midaza.databinding.FragmentMenuMainBinding
import com.alnolix.midaza.ui.activity.ImageEditActivity

/** Scrolls to a menu item then posts [FeatureHighlightTask]. */
class MenuScrollRunnable(
    private val fragment: PortraitMenuFragment,
    private val position: Int,
    private val offset: Int,
    private val activity: ImageEditActivity,
    private val itemId: String,
) : Runnable {

    override fun run() {
        val menuFragment = fragment
        if (!menuFragment.isAdded) return
        val binding: FragmentMenuMainBinding = menuFragment.binding
        val lm = binding.menuList.layoutManager
        (lm as? LinearLayoutManager)?.scrollToPositionWithOffset(position, offset)
        binding.menuList.post(
            FeatureHighlightTask(
                fragment = menuFragment,
                position = position,
                activity = activity,
                key = itemId
            )
        )
    }
}
