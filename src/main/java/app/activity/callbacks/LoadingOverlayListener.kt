/*
 * Turns the two choices of the back operation dialog into a BackOperationEvent set on the edit
 * view model's load state, with restart and discard set opposite to each other.
 */
package app.activity.callbacks

import app.makeup.state.BackOperationEvent
import app.ui.BackOperationFragment
import com.alnolix.midaza.ui.activity.ImageEditActivity

class LoadingOverlayListener(
    val activity: ImageEditActivity
) : BackOperationFragment.Callback {
    override fun onDiscard() {
        activity.editViewModel.loadState.setValue(BackOperationEvent(restart = false, discard = true))
    }

    override fun onStartOver() {
        activity.editViewModel.loadState.setValue(BackOperationEvent(restart = true, discard = false))
    }
}
