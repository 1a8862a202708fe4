package app.edit.viewmodel

import app.callback.RenderCallback
import app.gl.GlUtils

class ToastCallback(private val owner: BodyAdjustViewModel) : RenderCallback {
    /**
     * Processes the first style config before showing the dialog.
     */
    override fun onStateChanged(renderView: Boolean, renderFinished: Boolean) {
        GlUtils.process(owner.styleConfig.getLayerState(0))
        owner.showDialog.value = true
    }

    override fun onFinished() {

    }
}
