/*
 * Tells the page fragments of a ViewPager2 hosted in the owner's child fragment manager when they
 * become current. On each selection the new page's fragment is marked resumed, then the previously
 * selected one is marked paused, and the position is stored for the next call.
 */
package app.ui.edit

import editbottom.EditFragment
import androidx.viewpager2.widget.ViewPager2

class FragmentPageChangeListener(val owner: EditFragment) : ViewPager2.OnPageChangeCallback() {
    /**
     * -1 means no page has been selected yet, so the first selection pauses nothing.
     */
    var lastPosition = -1
    override fun onPageSelected(position: Int) {
        super.onPageSelected(position)
        val nowFragment = FragmentUtils.findFragmentByTag(
            "f",
            position,
            owner.childFragmentManager
        )
        // Fragments that are null or not BaseEditFragment2 are skipped.
        if (nowFragment is BaseEditFragment2<*>) {
            nowFragment.markResumed()
        }

        if (lastPosition != -1) {
            val lastFragment =
                FragmentUtils.findFragmentByTag(
                    "f",
                    lastPosition,
                    owner.childFragmentManager
                )
            if (lastFragment is BaseEditFragment2<*>) {
                lastFragment.markPaused()
            }
        }
        lastPosition = position
    }
}
