package app.edit.viewmodel

import app.callback.RenderCallback
import app.gl.GlUtils

class ToastCallback(private val owner: BodyAdjustViewModel) : RenderCallback {
    /**
     * Processes the first style config before requesting a render, so the render sees it.
     */
    override fun onStateChanged(renderView: Boolean, renderFinished: Boolean) {
        GlUtils.process(owner.styleConfig.select(0))
        owner.requestRender.value = true
    }

    override fun onFinished() {

    }
}
