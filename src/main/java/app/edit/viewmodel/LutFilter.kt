/*
 * On every render state change, queues a CropPaintState for the view model through
 * DeferredTaskQueue. The finish callback does nothing.
 */
package app.edit.viewmodel

import app.callback.RenderCallback
import app.executor.DeferredTaskQueue

class LutFilter(private val viewModel: ExpandViewModel) : RenderCallback {
    override fun onStateChanged(renderView: Boolean, renderFinished: Boolean) {
        DeferredTaskQueue.getInstance().runOrQueue(CropPaintState(viewModel))
    }

    override fun onFinished() {

    }
}
