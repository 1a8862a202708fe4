/*
 * Smooth-scrolls eyeEditList to the stored position. The binding must be non-null when it runs,
 * and a null list means no scroll.
 */
package app.ui.edit

import com.alnolix.midaza.databinding.FragmentMakeupEyeListLayoutBinding

class ScrollToPositionTask2(
    private val fragment: EyeLightListFragment,
    private val position: Int
) : Runnable {

    override fun run() {
        fragment.binding!!.eyeEditList?.smoothScrollToPosition(position)
    }

}
