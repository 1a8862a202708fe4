/*
 * Runs the AI enhance step on the currently selected image. It takes the image's asset path from
 * the editor's edit history, then reuses the view model's bitmap if it is valid or loads one
 * capped at the navigator's max size. A loaded bitmap and the tracker's flag for it are stored
 * back on the view model, so later runs skip the load. A copy of the enhance parameters goes with
 * the bitmap to the enhance processor.
 */
package app.edit.viewmodel

import app.navigation.FragmentNavigator
import app.image.ImageUtils
import logging.Logger2
import app.model2.ItemImageLoader
import com.alnolix.midaza.AppApplication

class AIEnhanceProcessCoroutine(
    private val viewModel: AIEnhanceViewModel
) {
    suspend fun invokeSuspend() {
        // Keeps its initial value when the edit history has no current image.
        var assetPath = ""
        val context = AppApplication.mContext
        // the path of the currently selected item, if any
        com.applovin.impl.sdk.CheckUtils.requireEditorManager(context, "mContext", context, "getInstance(...)")
            .editHistory.currentImage()?.let {
                assetPath = it.assetPath
            }
        val enhanceParams = viewModel.enhanceParams
        Logger2.log(
            "AIEnhanceViewModel",
            "processImageEnhance: imagePath = $assetPath enhanceEditParams = $enhanceParams"
        )
        val bitmap = if (ImageUtils.isValid(viewModel.bitmap)) {
            viewModel.bitmap
        } else {
            val context2 = AppApplication.mContext
            val maxSize = FragmentNavigator.maxSize
            val loadedBitmap = ItemImageLoader.loadItemImage(
                maxSize, maxSize, context2, assetPath, true
            ).bitmap
            viewModel.bitmap = loadedBitmap
            // This flag picks the output extension below: .png when true, .jpg otherwise.
            viewModel.hasBitmap = viewModel.enhanceTracker.hasAlpha(loadedBitmap)
            viewModel.bitmap
        }
        // If neither the cached nor the loaded bitmap is valid, nothing is sent to the processor.
        if (!ImageUtils.isValid(bitmap)) {
            return
        }
        viewModel.enhanceProcessor.processImageEnhance(
            viewModel.enhanceParams.copy(),
            bitmap,
            if (viewModel.hasBitmap) ".png" else ".jpg",
            ""
        )
    }
}
