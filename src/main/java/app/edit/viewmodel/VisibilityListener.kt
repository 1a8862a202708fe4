/*
 * Any state change, whatever its arguments, runs the host's post-save check, posts
 * SaveUIState(false, false) and requests the dialog; onFinished does nothing.
 */
package app.edit.viewmodel

import app.callback.RenderCallback

class VisibilityListener(private val host: RetouchViewModel2) : RenderCallback {

    override fun onFinished() {

    }

    override fun onStateChanged(isVisible: Boolean, immediate: Boolean) {
        host.runPostSaveCheck()
        host.saveState.postValue(BaseEditViewModel2.SaveUIState(false, false))
        host.showDialog.postValue(true)
    }
}
