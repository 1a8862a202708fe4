/*
 * Forwards model download events to SkinToneViewModel as skin tone states. On success it runs
 * processSkinMask; on failure it frees the mask processor's last bitmap and matting and posts -1.
 * Every event is ignored once the view model reports hasMask.
 */
package app.edit.viewmodel

import logging.Logger2
import app.image.ImageUtils
import com.alnolix.midaza.server.model.ModelDownloader

class SkinToneLoadListener(owner: SkinToneViewModel) :
    ModelDownloader.DownloadListener {

    private val viewModel = owner

    override fun onStart() {
        val vm = viewModel
        if(vm.hasMask) return
        Logger2.log("SkinToneViewModel", "onLoadStart")
        // Posts progress 0 with the loading flag on.
        vm.postSkinToneState(0f, true, false)
    }

    override fun onFinished(success: Boolean) {
        val vm = viewModel
        if(vm.hasMask) return
        Logger2.log("SkinToneViewModel", "onLoadComplete:" + success)
        if (!success) {
            // On failure it marks the view model pending, recycles the bitmap only if it is still
            // valid, releases the matting and posts -1 with the loading flag off.
            vm.pending = true
            val processor = vm.maskProcessor
            if (ImageUtils.isValid(processor.lastMattedBitmap)) {
                processor.lastMattedBitmap?.recycle()
            }
            processor.lastMattedBitmap = null
            processor.ready = false
            processor.mattingHolder.matting?.release()
            processor.ready = false
            vm.postSkinToneState(-1f, false, false)
        } else {
            vm.processSkinMask()
        }
    }

    override fun onProgress(progress: Float) {
        val vm = viewModel
        if(vm.hasMask) return
        Logger2.log("SkinToneViewModel", "onLoadProgress:" + progress)
        // Posts each progress value with the loading flag on.
        vm.postSkinToneState(progress, true, false)
    }
}
