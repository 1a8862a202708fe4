/*
 * Jumps the edit screen's bottom navigation list back to its first item. The cast throws if the
 * layout manager is not a CenterLayoutManager.
 */
package app.activity.callbacks

import com.alnolix.midaza.ui.activity.ImageEditActivity
import com.alnolix.midaza.widget.recycleview.layoutmanager.CenterLayoutManager

class ScrollToStartRunnable(private val activity: ImageEditActivity) : Runnable {

    override fun run() {
        (activity.binding.editBottomNavigation.layoutManager as CenterLayoutManager).scrollToPosition(0)
    }
}
