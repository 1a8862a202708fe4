/*
 * Render callbacks for BgBlurViewModel. Finishing posts a save state of (true, false). A state
 * change runs the post-save check, posts (false, false) and shows the dialog, ignoring both flags.
 */
package app.edit.viewmodel

import app.callback.RenderCallback

class ResetActionListener constructor(
    private val owner: BgBlurViewModel
) : RenderCallback {
    override fun onFinished() {
        owner.saveState.postValue(BaseEditViewModel2.SaveUIState(true, false))
    }

    override fun onStateChanged(dirty: Boolean, force: Boolean) {
        owner.runPostSaveCheck()
        owner.saveState.postValue(BaseEditViewModel2.SaveUIState(false, false))
        owner.showDialog.postValue(true)
    }
}
