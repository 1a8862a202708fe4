/*
 * Relays history callbacks to PanelViewModel. On every state change, whatever canUndo and canRedo
 * are, it refreshes the view model and posts a save state for panelContainer with both flags
 * false. It then sets panelVisible to true.
 */
package app.edit.viewmodel

import androidx.recyclerview.widget.ToStringSaveStateHelpers
import app.callback.StateChangeCallback

class PanelStateListener(val viewModel: PanelViewModel) : StateChangeCallback {
        override fun onStateChanged(canUndo: Boolean, canRedo: Boolean) {
            val panelViewModel = viewModel
            panelViewModel.refreshState()
            ToStringSaveStateHelpers.postSaveState(
                false,
                false,
                panelViewModel.panelContainer
            )
            panelViewModel.panelVisible.setValue(true)
        }

        /**
         * This makes the same ToStringSaveStateHelpers.postSaveState call with the first argument true and no refresh.
         */
        override fun onFinished() {
            ToStringSaveStateHelpers.postSaveState(
                true,
                false,
                viewModel.panelContainer
            )
        }
    }
