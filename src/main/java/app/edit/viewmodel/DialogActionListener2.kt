/*
 * On a render state change, releases the GL texture, updates the view model's state and posts true
 * to showDialog, in that order; onFinished does nothing.
 */
package app.edit.viewmodel

import app.callback.RenderCallback
import app.gl2.GlTextureInfo

class DialogActionListener2(
    private val texture: GlTextureInfo,
    private val viewModel: RefineViewModel2
) : RenderCallback {

    override fun onStateChanged(result: Boolean, fromUser: Boolean) {
        texture.release()
        val baseViewModel: BaseEditViewModel2 = viewModel
        baseViewModel.updateState()
        baseViewModel.showDialog.postValue(true)
    }

    override fun onFinished() {}
}
