/*
 * Smoothly scrolls the face adjust minor list to the given position; the binding must still exist
 * when this runs.
 */
package app.ui.edit

import fd.FaceAdjustFragment2
import com.alnolix.midaza.databinding.FragmentBottomFaceAdjustBinding

internal class SmoothScrollRunnable2(
    private val fragment: FaceAdjustFragment2,
    private val position: Int
) : Runnable {
    override fun run() {
        fragment.binding!!.rvMinorList.smoothScrollToPosition(position)
    }
}
