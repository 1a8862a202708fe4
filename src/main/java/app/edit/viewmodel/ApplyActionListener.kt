/*
 * On a render state change, hands the editor's result to GlUtils.process, then posts true to the
 * view model's applied state; onFinished does nothing.
 */
package app.edit.viewmodel

import app.callback.RenderCallback
import app.gl.GlUtils

class ApplyActionListener(
    private val viewModel: RefineViewModel2
) : RenderCallback {

    override fun onStateChanged(result: Boolean, fromUser: Boolean) {
        val retouchViewModel = viewModel
        GlUtils.process(retouchViewModel.editor.getResult(1))
        retouchViewModel.applied.postValue(true)
    }

    override fun onFinished() {}
}
