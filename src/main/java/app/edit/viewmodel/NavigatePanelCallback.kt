package app.edit.viewmodel

import androidx.recyclerview.widget.a0_2
import app.callback.RenderCallback

class NavigatePanelCallback(
    private val panel: FaceEditViewModel
) : RenderCallback {

    /**
     * Order: post-save check, then the saveState update, then the dialog is shown.
     */
    override fun onStateChanged(renderView: Boolean, renderFinished: Boolean) {
        panel.runPostSaveCheck()
        panel.saveState.apply { a0_2.b(false, false, this) }
        panel.showDialog.value = true
    }

    override fun onFinished() {
    }
}
