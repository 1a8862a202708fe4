package app.edit.viewmodel

import androidx.recyclerview.widget.a0_2
import app.callback.RenderCallback

class ResetActionListener constructor(
    private val owner: BgBlurViewModel
) : RenderCallback {
    override fun onFinished() {
        a0_2.b(true, false, owner.saveState)
    }

    /**
     * dirty and force are ignored. The post-save check runs before the dialog flag is set.
     */
    override fun onStateChanged(dirty: Boolean, force: Boolean) {
        owner.runPostSaveCheck()
        a0_2.b(false, false, owner.saveState)
        owner.showDialog.postValue(true)
    }
}
