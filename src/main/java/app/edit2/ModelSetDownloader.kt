/*
 * Runs one AI touch model download pass for a requirement. It checks the legacy migration,
 * prepares the model configuration, picks the valid models, reports initial progress, then either
 * finishes at once or asks the shared downloader to fetch the rest. While downloads are
 * outstanding, the pending request sits in the downloader's request map under the "ai_touch" key.
 */
package app.edit2

import app.ai.TouchModelLoadListener
import logging.Logger2

class ModelSetDownloader(
    private val requirement: AiTouchModelRequirement,
    private val repository: AiTouchCloudRepository,
    private val callback: TouchModelLoadListener
) {

    suspend fun run() {
        Logger2.d(
            "AITouchCloudRepository",
            " downloadModelSet requirement:ai_touch"
        )

        // Any failure before models are chosen ends with onFinished(false) and no onProgress call.
        val migrated = repository.cloudClient.ensureMigrated()
        if (!migrated) {
            Logger2.d(
                "AITouchCloudRepository",
                "legacy AITouch model migration failed, abort requirement=ai_touch"
            )
            callback.onFinished(false)
            return
        }

        Logger2.d("AITouchCloudRepository", "\u51c6\u5907 AITouch \u6a21\u578b\u914d\u7f6e requirement:ai_touch")
        val modelManager = repository.modelManager
        var models: List<AiTouchModelItem>? = null
        if (!modelManager.prepareConfig()) {
            Logger2.d(
                "AITouchCloudRepository",
                " AITouch \u6a21\u578b\u914d\u7f6e\u51c6\u5907\u5931\u8d25 requirement:ai_touch"
            )
        } else {
            val validModels = modelManager.getModels(requirement)
            if (validModels.isEmpty()) {
                Logger2.d("AITouchCloudRepository", " requirement:ai_touch \u65e0\u6709\u6548\u6a21\u578b\u8d44\u6e90 ")
            } else {
                Logger2.d(
                    "AITouchCloudRepository",
                    " requirement:ai_touch \u6709\u6548\u6a21\u578b\u8d44\u6e90\u6570\u91cf:" + validModels.size
                )
                Logger2.log(
                    3, "AITouchCloudRepository",
                    " requirement:ai_touch \u6a21\u578b\u8d44\u6e90:" + validModels.joinToString { it.resId }
                )
                models = validModels
            }
        }

        // models stays null when configuration fails and is set only for a non-empty list, so both
        // failure cases end here.
        if (models.isNullOrEmpty()) {
            callback.onFinished(false)
            return
        }

        val downloader = repository.downloader
        // The request is registered under the downloader lock before counting, and it replaces any
        // earlier entry with the same key.
        synchronized(downloader.lock) {
            downloader.requests["ai_touch"] =
                AiTouchModelDownloader.AiTouchDownloadRequest(requirement, callback, models)
        }
        val downloadedCount = downloader.repository.countDownloaded(models)
        val total = models.size
        var progress = 0.0f
        // For example, 3 of 12 models downloaded gives 0.25, and 0 of 12 gives 0.05 instead of 0.
        if (total > 0) {
            val ratio = downloadedCount.toFloat() / total
            // 未下载任何资源时给出最小进度
            progress = if (ratio == 0.0f) 0.05f else ratio
        }
        callback.onProgress(progress)
        // When every model is already present, the request is removed again and the callback
        // succeeds without any download.
        if (downloadedCount == models.size) {
            Logger2.d(
                "AITouchModelDownloadCoordinator",
                " requirement:ai_touch \u6240\u6709\u6a21\u578b\u8d44\u6e90\u4e0b\u8f7d\u5b8c\u6210,\u6570\u91cf: "
                        + downloadedCount + " "
            )
            synchronized(downloader.lock) {
                downloader.requests.remove("ai_touch")
            }
            callback.onFinished(true)
        } else {
            downloader.requestDownloads(requirement, models)
        }
    }
}
