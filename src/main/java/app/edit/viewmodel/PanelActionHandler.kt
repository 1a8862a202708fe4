/*
 * Render callback: a state change releases history layer state 1 and sets finished, ignoring both
 * flags; onFinished clears the container item's selection.
 */
package app.edit.viewmodel

import app.data2.ItemState
import app.callback.RenderCallback
import app.gl.GlUtils

class PanelActionHandler(
    private val host: ItemState,
    private val viewModel: CaptureViewModel
) : RenderCallback {
    override fun onStateChanged(flagA: Boolean, flagB: Boolean) {
        GlUtils.release(viewModel.historyManager.getLayerState(1))
        viewModel.finished.value = true
    }

    override fun onFinished() {
        host.containerItem.setSelection(null)
    }
}
