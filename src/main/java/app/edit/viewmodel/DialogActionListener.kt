package app.edit.viewmodel

import androidx.recyclerview.widget.a0_2
import app.callback.RenderCallback
import app.gl.GlUtils

class DialogActionListener(val owner: BodyAutoAdjustViewModel) :
    RenderCallback {

    /**
     * Both flags are ignored: every change checks result 2, then signals completion.
     */
    override fun onStateChanged(success: Boolean, fromCache: Boolean) {
        GlUtils.checkResult(owner.modelManager.getResult(2))
        a0_2.b(false, false, owner.baseSize)
        owner.completeEvent.j(true)
    }

    override fun onFinished() {}
}
