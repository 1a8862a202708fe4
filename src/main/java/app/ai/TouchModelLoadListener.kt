/*
 * Forwards model download events to TouchModelManager. It stores progress as a percentage and
 * posts each event to the UI thread.
 */
package app.ai

import com.alnolix.midaza.server.model.ModelDownloader
import logging.Logger2
import app.image.UiThreadRunner

class TouchModelLoadListener(private val owner: TouchModelManager) : ModelDownloader.DownloadListener {
    
    override fun onProgress(progress: Float) {
        Logger2.log(3, "AITouchModelHelper", "AITouchModelHelper loadModelAsync onLoadProgress: $progress")
        // A zero report is stored as 5 rather than 0, and 0.4 becomes 40.
        val p = if (progress == 0.0f) 0.05f else progress
        owner.progress = 100.0f * p
        
        UiThreadRunner.post(ModelProgressDispatcher(owner, owner.progress))
    }

    override fun onStart() {
        Logger2.log(3, "AITouchModelHelper", "AITouchModelHelper loadModelAsync onLoadStart")
        owner.progress = 0.0f
        
        UiThreadRunner.post(com.applovin.impl.ModelLoadStartRunnable(owner, 2))
    }

    override fun onFinished(success: Boolean) {
        Logger2.log(3, "AITouchModelHelper", "AITouchModelHelper loadModelAsync onLoadComplete: $success")
        
        UiThreadRunner.post(ModelLoadDispatcher(owner, success))
        
        // Reset to -1 after posting, which marks the manager idle so ensureLoaded may start a new
        // load.
        owner.progress = -1.0f
    }
}
