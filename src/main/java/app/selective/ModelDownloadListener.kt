/*
 * Forwards one model's download callbacks to SelectiveModelHelper, ignoring each callback unless
 * the helper's currentIndex equals this listener's modelIndex.
 */
package app.selective

import android.util.Log
import logging.Logger2
import app.image.UiThreadRunner
import com.alnolix.midaza.server.model.ModelDownloader

class ModelDownloadListener(val owner: SelectiveModelHelper, val modelIndex: Int, val modelName: String) : ModelDownloader.DownloadListener {
    override fun onStart() {
        if (owner.currentIndex != modelIndex) return
        Logger2.log(Log.INFO, "SelectiveModelHelper", "$modelName model download started")
    }

    override fun onProgress(progress: Float) {
        val currentIndex = owner.currentIndex
        val i = modelIndex
        if (currentIndex != i) return
        // Each of the three models fills one third of a single 0 to 100 range; for example,
        // modelIndex 1 at 50 gives (50 + 100) / 3 = 50.
        owner.progress = (progress.coerceIn(0f, 100f) + i * 100f) / 3f
        UiThreadRunner.post(NotifyFloatListenersTask(owner, owner.progress))
    }

    override fun onFinished(succeed: Boolean) {
        if (owner.currentIndex != modelIndex) return
        // advanceLoading either starts the next model or resets state and reports failure.
        owner.advanceLoading(modelIndex, succeed)
    }
}
