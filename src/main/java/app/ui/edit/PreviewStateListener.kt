package app.ui.edit

import app.callback.RenderCallback

/**
 * Notifies [DetachFragment] when the preview state changes.
 */
class PreviewStateListener(
    val owner: DetachFragment,
) : RenderCallback {

    /**
     * Both flags are ignored, so every state change calls onPreviewChanged. onFinished does
     * nothing.
     */
    override fun onStateChanged(zoomScaling: Boolean, reset: Boolean) {
        owner.onPreviewChanged()
    }

    override fun onFinished() {}
}
