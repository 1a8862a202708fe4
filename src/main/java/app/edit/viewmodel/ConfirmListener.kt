package app.edit.viewmodel

import app.callback.RenderCallback
import app.gl.GlUtils

class ConfirmListener(
    private val bodyAdjust: BodyAdjustViewModel
) : RenderCallback {

    override fun onStateChanged(success: Boolean, fromUser: Boolean) {
        bodyAdjust.run {
            // Applies the first style config's transform before the post-save check and showing the
            // dialog.
            GlUtils.setTransform(styleConfig.getLayerState(0))
            runPostSaveCheck()
            this.showDialog.value = true
        }
    }

    override fun onFinished() {
    }

}
