/*
 * Calls onEnter on the newly selected page fragment and then onExit on the previous one, finding
 * both by the "f" tag and page position. The starting value of -1 skips onExit on the first
 * selection.
 */
package app.ui.edit

import androidx.viewpager2.widget.ViewPager2

class ChildPageChangeListener(val owner: BackgroundCutoutFragment) : ViewPager2.OnPageChangeCallback() {
    var lastPosition = -1

    override fun onPageSelected(position: Int) {
        super.onPageSelected(position)
        (FragmentUtils.findFragment("f", position, owner.childFragmentManager) as? BaseEditFragment<*>)?.onEnter()
        if (lastPosition != -1) {
            (FragmentUtils.findFragment("f", lastPosition, owner.childFragmentManager) as? BaseEditFragment<*>)?.onExit()
        }
        lastPosition = position
    }
}
