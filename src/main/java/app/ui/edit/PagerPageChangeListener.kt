/*
 * Keeps the makeup pager's tab index and page readiness in step with ViewPager2 selection. Each
 * selection maps the position to a tab index and enables the newly shown child page. On a real
 * change, it also disables the previous page and may move a shared start timestamp.
 */
package app.ui.edit

import androidx.viewpager2.widget.ViewPager2
import com.alnolix.midaza.utils.normal.TimingState
import kotlin.math.absoluteValue

class PagerPageChangeListener(
    private val pagerFragment: MakeupFragment
) : ViewPager2.OnPageChangeCallback() {
    /**
     * Starts at -1, so the first selection always counts as a change.
     */
    private var lastPosition = -1
    override fun onPageSelected(position: Int) {
        super.onPageSelected(position)
        pagerFragment.tabIndex =
            pagerFragment.bottomNavigationAdapter
            ?.let {
                // Positions 0 to 8 map to 4000 to 4008; any other position, or a missing bottom
                // navigation adapter, gives 0.
                when (position) {
                    0 -> 4000
                    1 -> 4001
                    2 -> 4002
                    3 -> 4003
                    4 -> 4004
                    5 -> 4005
                    6 -> 4006
                    7 -> 4007
                    8 -> 4008
                    else -> 0
                }
            } ?: 0

        // Child pages are looked up by the "f" tag prefix plus position, and only binding-based
        // fragments receive enableReady.
        FragmentUtils.findFragmentByTag(
            "f",
            position,
            pagerFragment.childFragmentManager
        )?.let { fragment ->
            if (fragment is BaseViewBindingFragment<*>) {
                fragment.enableReady()
            }
        }

        if (lastPosition != position) {
            val current = System.currentTimeMillis()
            // The shared start time moves only when it is at least 300 ms from now in either
            // direction; for example, a swipe 120 ms after the last update keeps the old time.
            if ((current - TimingState.startTime).absoluteValue >= 300L) {
                TimingState.startTime = current
            }
            FragmentUtils.findFragmentByTag(
                "f",
                lastPosition,
                pagerFragment.childFragmentManager
            )?.let { fragment ->
                if (fragment is BaseViewBindingFragment<*>) {
                    fragment.disableReady()
                }
            }
        }
        lastPosition = position
    }
}
