package app.edit.viewmodel

internal class AdjustPanelCallback(
    private val host: AIRemoveViewModel
) : RenderCallback {

    /**
     * The panel is refreshed on every change, whatever the two flags are.
     */
    override fun onStateChanged(isProcessing: Boolean, isApplied: Boolean) {
        host.refreshPanel()
    }

    override fun onFinished() {}
}
