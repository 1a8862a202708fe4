package app.edit.viewmodel

import android.graphics.Bitmap

/**
 * Queued on the GL thread when a removal result (path, bitmap) comes in: the current image's
 * remove property records it (so the apply button shows), then the first layer shows it.
 */
class StoreResultTask(private val result: Pair<String, Bitmap>) : () -> Unit {
    override fun invoke() {
        val prop = AIRemoveViewModel.removeProperty()
        prop.resultPath = result.first
        prop.resultTime = System.currentTimeMillis()
        ApplyMaskResultAction(result).invoke()
    }
}
