package app.edit.viewmodel

import androidx.recyclerview.widget.a0_2
import app.callback.RenderCallback

class VisibilityListener(private val host: RetouchViewModel2) : RenderCallback {

    override fun onFinished() {

    }

    /**
     * Every state change runs the post-save check before the dialog request, whatever isVisible or
     * immediate hold.
     */
    override fun onStateChanged(isVisible: Boolean, immediate: Boolean) {
        host.runPostSaveCheck()
        a0_2.b(false, false, host.saveState)
        host.showDialog.postValue(true)
    }
}
