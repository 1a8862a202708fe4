/*
 * Relays model download events to BodyAdjustViewModel.startAdjust, turning each one into a
 * progress value and flags. Start sends 0 with progress shown, and progress events send the
 * reported value, also shown. Success sends 100 and marks the adjustment finished, while failure
 * sends -1, neither shown nor finished.
 */
package app.edit.viewmodel

import com.alnolix.midaza.server.model.ModelDownloader
import debug.DebugLogger
import logging.Logger2
import app.imagefilter.LogUtil

private const val TAG = "BodyAdjustViewModel"

class BodyLoadListener(private val viewModel: BodyAdjustViewModel) :
    ModelDownloader.DownloadListener {

    override fun onStart() {
        Logger2.log(TAG, "onLoadStart")
        viewModel.startAdjust(0f, showProgress = true, isFinished = false)
    }

    override fun onFinished(isSuccess: Boolean) {
        LogUtil.logFlag("onLoadComplete:",TAG, isSuccess)
        if (isSuccess) {
            viewModel.startAdjust(100f, showProgress = false, isFinished = true)
        } else {
            viewModel.startAdjust(-1f, showProgress = false, isFinished = false)
        }
    }

    override fun onProgress(progress: Float) {
        DebugLogger.log(progress, TAG, "onLoadProgress:")
        viewModel.startAdjust(progress, showProgress = true, isFinished = false)
    }
}
