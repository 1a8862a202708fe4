/*
 * Delays the tab scroll by one pass: the first pre-draw cancels drawing and requests a layout, and
 * the next one unregisters the listener and scrolls to the fragment's initial tab.
 */
package app.ui.edit

import editbottom.EditFragment
import android.view.ViewTreeObserver
import com.google.android.material.tabs.TabLayout

class TabScrollPreDrawListener(
    val tabLayout: TabLayout,
    val fragment: EditFragment
) : ViewTreeObserver.OnPreDrawListener {
    var drawn = false

    override fun onPreDraw(): Boolean {
        if (!drawn) {
            drawn = true
            tabLayout.requestLayout()
            return false
        }

        if (tabLayout.viewTreeObserver.isAlive) {
            tabLayout.viewTreeObserver.removeOnPreDrawListener(this)
        }

        tabLayout.setScrollPosition(fragment.initialTabIndex, 0f, true)
        return true
    }
}
