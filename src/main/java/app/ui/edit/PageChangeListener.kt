/*
 * Reacts to a ViewPager2 page change. It sets the reshape mode for the page, readies the newly
 * shown area fragment, and clears the created flag on the page left behind. `lastPosition` is the
 * only state kept between calls.
 */
package app.ui.edit

import androidx.viewpager2.widget.ViewPager2

import com.alnolix.midaza.utils.normal.ClickUtils
import reshape.ReshapeMode

class PageChangeListener(private val fragment: BeautyFilterFragment) : ViewPager2.OnPageChangeCallback() {

    /**
     * Starts at -1, so the first selection always counts as a change.
     */
    var lastPosition = -1

    override fun onPageSelected(position: Int) {
        super.onPageSelected(position)
        val fragment = this.fragment
        when (position) {
            // Pages outside 0 to 2 leave the current mode as it is.
            0 -> fragment.pretreatmentViewModel.currentMode = ReshapeMode.PLUMP
            1 -> fragment.pretreatmentViewModel.currentMode = ReshapeMode.LIFT
            2 -> fragment.pretreatmentViewModel.currentMode = ReshapeMode.TOUCH_UP
        }

        val found = FragmentUtils.findFragmentByTag("f", position, fragment.childFragmentManager)
        if (found is BaseAreaFragment<*>) {
            found.enableReady()
        }

        if (lastPosition != position) {
            val currentTime = System.currentTimeMillis()
            // The shared click timestamp moves only if at least 300 ms have passed since the last
            // recorded click.
            if (Math.abs(currentTime - ClickUtils.lastClickTime) >= 300) {
                ClickUtils.lastClickTime = currentTime
            }

            // On the first change `lastPosition` is -1, so this lookup is expected to find no
            // BaseAreaFragment.
            val prevFragment = FragmentUtils.findFragmentByTag("f", lastPosition, fragment.childFragmentManager)
            if (prevFragment is BaseAreaFragment<*>) {
                prevFragment.isCreated = false
            }
        }

        lastPosition = position
    }
}
