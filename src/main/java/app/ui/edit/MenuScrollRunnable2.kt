/*
 * Scrolls the tools menu list so the item at position sits at the given offset. It then posts a
 * RecommendTargetTask to the same list's queue, so that task runs after this one.
 */
package app.ui.edit

import androidx.recyclerview.widget.LinearLayoutManager
import com.alnolix.midaza.databinding.FragmentMenuMainBinding
import com.alnolix.midaza.ui.activity.ImageEditActivity

class MenuScrollRunnable2(
    private val fragment: ToolsMenuFragment,
    private val position: Int,
    private val offset: Int,
    private val activity: ImageEditActivity,
    private val menuName: String
) : Runnable {

    override fun run() {
        // Stops once the fragment is detached, because binding is dereferenced with !! below.
        if (!fragment.isAdded) {
            return
        }
        fragment.binding!!.menuList.layoutManager
            ?.let { (it as? LinearLayoutManager)?.scrollToPositionWithOffset(position, offset) }
        fragment.binding!!.menuList.post(
            RecommendTargetTask(fragment, position, activity, menuName)
        )
    }
}
