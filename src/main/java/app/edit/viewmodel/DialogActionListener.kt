/*
 * On a render state change, this checks layer state 2, posts a cleared save state and shows the
 * owner's dialog; the finish callback does nothing.
 */
package app.edit.viewmodel

import app.callback.RenderCallback
import app.gl.GlUtils

class DialogActionListener(val owner: BodyAutoAdjustViewModel) :
    RenderCallback {

    override fun onStateChanged(success: Boolean, fromCache: Boolean) {
        GlUtils.checkResult(owner.modelManager.getLayerState(2))
        owner.saveState.postValue(BaseEditViewModel2.SaveUIState(false, false))
        owner.showDialog.setValue(true)
    }

    override fun onFinished() {}
}
