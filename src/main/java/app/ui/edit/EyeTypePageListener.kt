/*
 * Reacts to page changes in the mark type pager. Each selected page sets the host's mark type and
 * resets the makeup model and intensity. Then the new page's edit fragment is made ready and the
 * previously selected one is made not ready.
 */
package app.ui.edit

import androidx.viewpager2.widget.ViewPager2
import app.adjust.AdjustType
class EyeTypePageListener(val host: MakeupMarkFragment) : ViewPager2.OnPageChangeCallback() {
    /**
     * -1 means no page has been selected yet, so the first selection has no previous page to
     * disable.
     */
    var lastPosition: Int = -1
    override fun onPageSelected(position: Int) {
        super.onPageSelected(position)

        host.markType = when (position) {
            0 -> AdjustType.FRECKLE
            1 -> AdjustType.MOLE
            2 -> AdjustType.DIMPLE
            else -> AdjustType.FRECKLE
        }

        host.getMakeupViewModel().apply {
            model = host.markType
            intensity = -1F
        }

        val currentFragment = FragmentUtils.findFragmentByTag("f", position, host.childFragmentManager)
        if (currentFragment is BaseEditFragment<*>) {
            currentFragment.enableReady()
        }

        if (lastPosition != -1) {
            val nextFragment = FragmentUtils.findFragmentByTag("f", lastPosition, host.childFragmentManager)
            if (nextFragment is BaseEditFragment<*>) {
                nextFragment.disableReady()
            }
        }
        lastPosition = position
    }
}
