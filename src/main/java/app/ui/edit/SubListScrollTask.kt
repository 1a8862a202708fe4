/*
 * Runnable that smooth-scrolls the face adjust fragment's sub list to the given position.
 */
package app.ui.edit

import fd.FaceAdjustFragment2
import com.alnolix.midaza.databinding.FragmentBottomFaceAdjustBinding

class SubListScrollTask(private val fragment: FaceAdjustFragment2, private val targetPosition: Int) : Runnable {
    override fun run() {
        fragment.binding.rvSubList.smoothScrollToPosition(targetPosition)
    }
}
