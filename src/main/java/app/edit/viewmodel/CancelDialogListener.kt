/*
 * On any render state change, releases the texture snapshot and sets RefineViewModel2.cancelled to
 * true; onFinished does nothing.
 */
package app.edit.viewmodel

import app.callback.RenderCallback
import app.gl2.GlTextureInfo

class CancelDialogListener(private val snapshot: GlTextureInfo, private val viewModel: RefineViewModel2) :
    RenderCallback {
    override fun onFinished() {
    }

    override fun onStateChanged(success: Boolean, cancelled: Boolean) {
        snapshot.release()
        viewModel.cancelled.setValue(true)
    }
}
