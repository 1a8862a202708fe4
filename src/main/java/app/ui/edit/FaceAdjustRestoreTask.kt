/*
 * Refreshes the indicators of a FaceAdjustFragment2, then restores the sub list's layout state
 * from the copy saved in its view model.
 */
package app.ui.edit

import fd.FaceAdjustFragment2
import android.os.Parcelable

class FaceAdjustRestoreTask(private val fragment: FaceAdjustFragment2) : Runnable {

    override fun run() {
        fragment.run {
            refreshIndicators()
            // When preset codes came from the activity, the saved state is dropped without being
            // restored.
            if (activityPresetCodes != null) {
                faceViewModel.subListState = null
                return@run
            }
            val sub = minorAdapter.getSelectedItem()
            var state: Parcelable? = null
            sub?.let {
                val key = it.minWidth
                val viewModel = faceViewModel
                // the saved list state is consumed once, and only restored for the same item
                val layoutState = viewModel.subListState
                if (layoutState != null) {
                    viewModel.subListState = null
                    val savedState = layoutState.state
                    if (layoutState.minorId == key) {
                        state = savedState
                    }
                }
            }
            state?.let {
                binding.rvSubList.layoutManager?.onRestoreInstanceState(it)
            }
        }
    }

}
