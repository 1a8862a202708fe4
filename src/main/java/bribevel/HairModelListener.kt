/*
 * Forwards download callbacks to the owner's optional modelListener and mirrors them in
 * owner.progress: 0 on start, the reported value while downloading, -1 after finishing, success or
 * not.
 */
package bribevel

import com.alnolix.midaza.server.model.ModelDownloader

class HairModelListener(val owner: HairProcessor) :
    ModelDownloader.DownloadListener {
    override fun onProgress(progress: Float) {
        owner.modelListener?.onProgress(progress)
        owner.progress = progress
    }

    override fun onStart() {
        owner.modelListener?.onStart()
        owner.progress = 0f
    }

    override fun onFinished(success: Boolean) {
        owner.modelListener?.onFinished(success)
        owner.progress = -1f
    }
}
