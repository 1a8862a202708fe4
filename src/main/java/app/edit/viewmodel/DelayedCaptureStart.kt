package app.edit.viewmodel

import app.callback.RenderCallback
import app.data2.ItemState

/** Once the history's layer is placed and rendered, the texture capture starts. */
class DelayedCaptureStart(
    private val itemState: ItemState?,
    private val viewModel: CaptureViewModel
) : RenderCallback {
    override fun onStateChanged(isChanged: Boolean, empty: Boolean) {
        BodyTextureCaptureJob(viewModel).run()
    }

    /** All handling happens in onStateChanged. */
    override fun onFinished() {}
}
