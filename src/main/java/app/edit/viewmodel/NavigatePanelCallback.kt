/*
 * On a render state change, runs the panel's post-save check, posts a save state with both flags
 * false and then shows the dialog.
 */
package app.edit.viewmodel

import app.face.FaceViewModel
import app.callback.RenderCallback

class NavigatePanelCallback(
    private val panel: FaceViewModel
) : RenderCallback {

    override fun onStateChanged(renderView: Boolean, renderFinished: Boolean) {
        panel.runPostSaveCheck()
        panel.saveState.postValue(BaseEditViewModel2.SaveUIState(false, false))
        panel.showDialog.value = true
    }

    override fun onFinished() {
    }
}
