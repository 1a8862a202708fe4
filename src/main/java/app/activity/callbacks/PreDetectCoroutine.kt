/*
 * Warms up face detection for the item being edited. preDetect reads the item's file path and, on
 * the IO dispatcher, loads a preview-sized bitmap and converts it to ARGB_8888. If the result is
 * valid, detection and recycling are handed to the detect thread.
 */
package app.activity.callbacks

import app.analytics2.FirstSaveTracker
import app.image.ImageUtils
import app.model2.ItemImageLoader
import app.navigation.FragmentNavigator
import com.alnolix.midaza.AppApplication
import com.alnolix.midaza.utils.normal.ContainerHelper
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class PreDetectCoroutine {
    class LoadBitmapCoroutine(val path: String) {
        suspend fun load() {
            // Any throwable from loading, conversion or scheduling is swallowed, so a failed
            // pre-detect has no effect on the caller.
            try {
                val context = AppApplication.appContext
                val size = FragmentNavigator.previewSize
                val result = ItemImageLoader.loadItemImage(
                    size,
                    size,
                    context,
                    path,
                    true,
                )
                val largeBitmap = ImageUtils.convertToArgb8888(result.bitmap)
                if (ImageUtils.isValid(largeBitmap)) {
                    // Both bitmaps are passed on so the task can recycle them after detection;
                    // nothing is recycled when the converted bitmap isn't valid.
                    FirstSaveTracker.runOnDetectThread(
                        RecycleBitmapsTask(
                            detectBitmap = largeBitmap,
                            sourceBitmap = result.bitmap
                        )
                    )
                }
            } catch (_: Throwable) {
            }
        }
    }

    suspend fun preDetect() {
        ContainerHelper.getContainerItem2()
        // Without an editing item nothing is loaded.
        if (ContainerHelper.getContainerItem2().getEditingItem() == null) {
            return
        }
        val path = ContainerHelper.getContainerItem2().getEditingItem()!!.filePath
        withContext(Dispatchers.IO) {
            LoadBitmapCoroutine(path).load()
        }
    }
}
