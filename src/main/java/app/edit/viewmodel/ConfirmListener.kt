package app.edit.viewmodel

import app.callback.RenderCallback
import app.gl.GlUtils

class ConfirmListener(
    private val bodyAdjust: BodyAdjustViewModel
) : RenderCallback {

    override fun onRender(success: Boolean, fromUser: Boolean) {
        bodyAdjust.run {
            // Applies the first style config's transform before refreshing state and showing the
            // dialog.
            GlUtils.setTransform(styleConfig[0])
            refreshState()
            this.showDialog.value = true
        }
    }

    override fun onFinished() {
    }

}
