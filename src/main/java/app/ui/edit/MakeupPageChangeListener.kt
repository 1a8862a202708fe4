/*
 * Page callback for the eye makeup pager. It maps the selected page to the view model's edit type,
 * resets intensity, readies the new page's fragment and un-readies the previous one.
 */
package app.ui.edit

import androidx.viewpager2.widget.ViewPager2
import app.adjust.AdjustType

class MakeupPageChangeListener(val owner: MakeupEyeFragment) : ViewPager2.OnPageChangeCallback() {
    var lastPosition = -1

    override fun onPageSelected(position: Int) {
        super.onPageSelected(position)
        val makeupVm = owner.getMakeupViewModel()
        // editAdapter must already be set, or this !! throws.
        owner.editAdapter!!
        // Pages 0 to 5 map in order, and any other index falls back to eye shadow.
        makeupVm.editType = when (position) {
            0 -> AdjustType.EYE_SHADOW
            1 -> AdjustType.EYELINER
            2 -> AdjustType.EYELASHES
            3 -> AdjustType.EYE_COLOR
            4 -> AdjustType.EYE_LIGHT
            5 -> AdjustType.EYELID
            else -> AdjustType.EYE_SHADOW
        }
        makeupVm.intensity = -1f
        (FragmentUtils.findFragmentByTag("f", position, owner.childFragmentManager) as? BaseEditFragment<*>)?.enableReady()
        if (lastPosition != -1) {
            (FragmentUtils.findFragmentByTag("f", lastPosition, owner.childFragmentManager) as? BaseEditFragment<*>)?.disableReady()
        }
        lastPosition = position
    }
}
