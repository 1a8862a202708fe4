package app.edit.viewmodel

import androidx.recyclerview.widget.a0_2
import app.callback.StateChangeCallback

class PanelStateListener(val viewModel: PanelViewModel) : StateChangeCallback {
        /**
         * Each undo/redo state change refreshes the state and shows the panel again.
         */
        override fun onStateChanged(canUndo: Boolean, canRedo: Boolean) {
            val panelViewModel = viewModel
            panelViewModel.refreshState()
            a0_2.b(
                false,
                false,
                panelViewModel.panelContainer
            )
            panelViewModel.panelVisible.setValue(true)
        }

        /**
         * This makes the same a0_2.b call with the first argument true and no refresh.
         */
        override fun onFinished() {
            a0_2.b(
                true,
                false,
                viewModel.panelContainer
            )
        }
    }
