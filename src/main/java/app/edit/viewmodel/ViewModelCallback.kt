package app.edit.viewmodel

import app.callback.RenderCallback
import app.data2.ItemState
import app.gl.GlUtils

class ViewModelCallback(private val leafNode: ItemState?, private val baseEditViewModel: CaptureViewModel) : RenderCallback {

    override fun onStateChanged(flag: Boolean, secondFlag: Boolean) {
        // Both flags are ignored. finished becomes true only after GlUtils.check has run on the
        // capture.
        GlUtils.check(baseEditViewModel.historyManager.getLayerState(1))
        baseEditViewModel.finished.value = true
    }

    override fun onFinished() {
        leafNode?.containerItem?.setSelection(null)
    }
}
