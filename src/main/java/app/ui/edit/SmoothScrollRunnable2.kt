package app.ui.edit

import app.coordinator.FaceAdjustFragment

internal class SmoothScrollRunnable2(
    private val fragment: FaceAdjustFragment,
    private val position: Int
) : Runnable {
    override fun run() {
        // Throws NullPointerException if the binding is gone when this runs.
        fragment.binding!!.rvMinorList.smoothScrollToPosition(position)
    }
}
