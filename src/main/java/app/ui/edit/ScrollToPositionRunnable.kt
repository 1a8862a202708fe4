/*
 * Scrolls one of three lists to a position when run. The secondary constructor's baseFragment and
 * type pick a BodyManualAdjustFragment list (type 0) or an EyeColorListFragment list (other
 * types), both scrolled smoothly. The primary constructor's BodyEditFragment gets an immediate
 * jump of its menu list.
 */
package app.ui.edit

import com.alnolix.midaza.databinding.FragmentBottomBodyAdjustBinding
import com.alnolix.midaza.databinding.FragmentBottomBodyBinding
import com.alnolix.midaza.databinding.FragmentMakeupEyeListLayoutBinding

class ScrollToPositionRunnable(
    private val fragment: BodyEditFragment?,
    private val position: Int
) : Runnable {

    // Set only by the (baseFragment, position, type) constructor.
    var baseFragment: BaseFragment<*>? = null
    var type: Int = 0

    constructor(baseFragment: BaseFragment<*>, position: Int, type: Int) : this(null as BodyEditFragment?, position) {
        this.baseFragment = baseFragment
        this.type = type
    }

    override fun run() {
        val baseFragment = baseFragment
        if (baseFragment != null) {
        when (this.type) {
            0 -> {
                val bottomBodyAdjustBinding = (baseFragment as BodyManualAdjustFragment?)!!.binding
                bottomBodyAdjustBinding.rvItemList.smoothScrollToPosition(position)
            }

            else -> {
                val eyeColorListFragment = baseFragment as EyeColorListFragment
                val makeupEyeListLayoutBinding = eyeColorListFragment.binding
                val eyeEditList = makeupEyeListLayoutBinding.eyeEditList
                if (eyeEditList != null) {
                    eyeEditList.smoothScrollToPosition(position)
                }
            }
        }
            // Returning here keeps the baseFragment path away from fragment!!, which is null when
            // the secondary constructor was used.
            return
        }
        fragment!!.binding.rvMenuList.apply {
            // The safe call skips scrolling while no layout manager is set.
            layoutManager?.scrollToPosition(position)
        }
    }

}
