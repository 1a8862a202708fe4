/*
 * Page callback that marks the newly selected child page's fragment resumed and the previously
 * selected one paused.
 */
package app.ui.edit

import androidx.viewpager2.widget.ViewPager2

class EyeTabPageChangeListener(val owner: HairFragment) : ViewPager2.OnPageChangeCallback() {
    /**
     * -1 means no page has been selected yet, so the first selection pauses nothing.
     */
    var lastPosition = -1

    override fun onPageSelected(position: Int) {
        super.onPageSelected(position)
        (FragmentUtils.findFragmentByTag("f", position, owner.childFragmentManager) as? BaseEditFragment2<*>)?.markResumed()
        if (lastPosition != -1) {
            (FragmentUtils.findFragmentByTag("f", lastPosition, owner.childFragmentManager) as? BaseEditFragment2<*>)?.markPaused()
        }
        lastPosition = position
    }
}
