package app.ui.edit

import app.coordinator.FaceAdjustFragment

/**
 * Smooth-scrolls rvSubList to targetPosition when run; rvSubList is accessed without a null check.
 */
class SubListScrollTask(private val fragment: FaceAdjustFragment, private val targetPosition: Int) : Runnable {
    override fun run() {
        fragment.binding.rvSubList.smoothScrollToPosition(targetPosition)
    }
}
