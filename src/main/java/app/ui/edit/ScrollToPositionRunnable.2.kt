package app.ui.edit

import com.alnolix.midaza.databinding.FragmentBottomBodyAdjustBinding
import com.alnolix.midaza.databinding.FragmentMakeupEyeListLayoutBinding

/**
 * Type 0 scrolls the BodyManualAdjustFragment item list, and any other type scrolls the
 * EyeColorListFragment list.
 */
class ScrollToPositionRunnable(val baseFragment: BaseFragment, val position: Int, val type: Int) :
    Runnable {
    override fun run() {
        when (this.type) {
            0 -> {
                val bottomBodyAdjustBinding = (baseFragment as BodyManualAdjustFragment?)!!.binding as FragmentBottomBodyAdjustBinding
                bottomBodyAdjustBinding.rvItemList.smoothScrollToPosition(position)
            }

            else -> {
                val eyeColorListFragment = baseFragment as EyeColorListFragment
                val makeupEyeListLayoutBinding = eyeColorListFragment.binding as FragmentMakeupEyeListLayoutBinding
                val eyeEditList = makeupEyeListLayoutBinding.eyeEditList
                // If the eye list is missing, the scroll is skipped.
                if (eyeEditList != null) {
                    eyeEditList.smoothScrollToPosition(position)
                }
            }
        }
    }
}
