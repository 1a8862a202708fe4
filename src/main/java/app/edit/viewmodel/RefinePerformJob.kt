/*
 * Runs an AI refine request on an IO thread. It reuses a cached result when possible and otherwise
 * loads the source image and passes it to the store's refine processing. The outer job only
 * switches dispatcher. The nested task reads the original path and extension from the view model's
 * task processor and records useCache on it. When the store is idle, it resets the store's params,
 * reference path, hash and file path before checking the cache. Any throwable recycles the bitmap
 * and reports a custom-file-invalid failure to the store.
 */
package app.edit.viewmodel

import app.navigation.FragmentNavigator
import app.image.FileUtils
import app.model2.ItemImageLoader
import logging.Logger2
import app.image.ImageUtils
import android.graphics.Bitmap
import android.text.TextUtils
import com.alnolix.midaza.AppApplication
import com.alnolix.midaza.net.could_ai.bean.AITaskResponseCode
import com.alnolix.midaza.net.could_ai.bean.RefineEditParams
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class RefinePerformJob(private val viewModel: RefineViewModel, private val editParams: RefineEditParams, private val useCache: Boolean) {
    suspend fun run() {
        withContext(Dispatchers.IO) { RefineRunTask(viewModel, editParams, useCache).run() }
    }

    class RefineRunTask(private val viewModel: RefineViewModel, private val params: RefineEditParams, private val useCache: Boolean) {
        suspend fun run() {
            val taskProcessor = viewModel.taskProcessor
            val cacheManager = taskProcessor.store
            var bitmap = null as Bitmap?
            try {
                val originalPath = taskProcessor.resolveValue()
                val extension = FileUtils.getCorrectFileExtension(taskProcessor.cachedValue, ".jpg")
                taskProcessor.initialized = useCache
                var flag = false
                val editParams = cacheManager.editParams
                // While the store is running, its params and paths are left as they are and the
                // cache is skipped, so flag stays false and the image is loaded again.
                if (!cacheManager.running) {
                    editParams.setEditParams(params)
                    cacheManager.referencePath = originalPath ?: ""
                    cacheManager.pathHash = ""
                    cacheManager.filePath = extension
                    // The cache is only tried with valid params and a non-empty reference path.
                    if (editParams.isParamValid() && !TextUtils.isEmpty(cacheManager.referencePath)) {
                        flag = cacheManager.tryUseCachedResult(editParams, null, cacheManager.filePath)
                    }
                }

                // A cache hit ends the task before any image is loaded.
                if (flag) return

                Logger2.log("AIRefineHandler", "originalPath = $originalPath")
                val context = AppApplication.mContext
                val size = FragmentNavigator.maxSize
                // Both bounds use the navigator's max size.
                val sourceBitmap: Bitmap = ItemImageLoader.loadItemImage(size, size, context, originalPath, true).bitmap
                bitmap = sourceBitmap
                cacheManager.processRefine(params, sourceBitmap, originalPath, extension)
            } catch (e: Throwable) {
                e.printStackTrace()
                // bitmap is still null if loading threw, so only a loaded image is recycled here.
                ImageUtils.recycleBitmap(bitmap)
                cacheManager.notifyFailure(AITaskResponseCode.FAILED_CUSTOM_FILE_INVALID)
            }
        }
    }
}
