/*
 * Relays every render state change to the host view model's refreshCleanState; finishing does
 * nothing.
 */
package app.edit.viewmodel

import app.callback.RenderCallback

internal class AdjustPanelCallback(
    private val host: AIRemoveViewModel
) : RenderCallback {

    override fun onStateChanged(isProcessing: Boolean, isApplied: Boolean) {
        host.refreshCleanState()
    }

    override fun onFinished() {}
}
