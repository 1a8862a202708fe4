/*
 * Runs one download through the configured switchable downloader and turns its event flow into
 * task-processor updates. An upstream error marks the task as download-failed and notifies
 * failure. A Success event, unless the task was cancelled, corrects the file extension, records
 * the path in the shared cache and reports success. Progress events arrive but trigger no update.
 */
package app.transfer

import evvanex.CacheHit
import evvanex.UploadTaskContext
import android.text.TextUtils
import download2.CompatDownloadInfo
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.onStart
import logging.Logger2
import app.aitask.model.DownloadEvent
import app.aitask.model.DownloadRequest
import app.image.DigestUtils
import app.image.FileUtils
import cloud.ai.CacheManager
import java.io.File
import com.alnolix.midaza.net.could_ai.bean.AITaskResponseCode
import com.alnolix.midaza.net.could_ai.bean.AITaskState

class DownloadAsyncJob(
    private val config: DownloadConfig,
    private val info: DownloadRequest,
    private val ctx: UploadTaskContext,
    private val downloadInfo: CompatDownloadInfo
) {

    suspend operator fun invoke() {
        val downloader = config.manager
        downloader.download(info)
            .onStart { }
            .catch { throwable ->
                Logger2.e("downloadFile\uff0conFailed:", throwable)
                // catch only sees errors thrown by the download flow upstream; an exception thrown
                // inside collect below is not handled here and propagates to the caller.
                val holder = ctx.task
                val message = throwable.message
                Logger2.log("downLoadFile:onFailed\uff1a", "BaseAiTaskProcessor", message)
                val processor = holder.processor
                processor.taskStatus = AITaskState.TASK_DOWNLOAD_FAILED
                // The failure is reported twice: once as a failure and once as a progress update
                // carrying the same failure code.
                processor.notifyFailure(AITaskResponseCode.FAILED_CUSTOM_DOWNLOAD)
                processor.notifyProgress(AITaskResponseCode.FAILED_CUSTOM_DOWNLOAD, false)
            }
            .collect { event ->
                when (event) {
                    is DownloadEvent.Progress -> {

                    }

                    is DownloadEvent.Success -> {
                        // A cancelled task drops the Success event silently, with no status
                        // change, cache entry or notification.
                        if (!ctx.processor.cancelled) {
                            val results = ArrayList<CacheHit>()
                            val result = CacheHit()
                            result.fallbackPath = ctx.taskId
                            results.add(result)
                            val holder = ctx.task
                            val resultKey = holder.resultKey
                            val processor = holder.processor
                            Logger2.d("BaseAiTaskProcessor", "downLoadFile:onSuccess")
                            if (results.isEmpty()) {
                                processor.notifyFailure(AITaskResponseCode.FAILED_CUSTOM_DOWNLOAD)
                                processor.notifyProgress(Int.MAX_VALUE, false)
                            } else {
                                // outputPath must be non-null here, or the !! throws.
                                var path = holder.outputPath!!
                                val outputFile = holder.outputFile
                                val realExtension = FileUtils.getCorrectFileExtension(path, "")
                                // Takes the text from the last dot to the end, e.g. ".png" for
                                // "/d/out.png".
                                val extension = path.substring(path.lastIndexOf("."))
                                // 扩展名与实际文件类型不符时重命名
                                if (!TextUtils.isEmpty(realExtension) && !TextUtils.equals(realExtension, extension)) {
                                    // replace swaps every occurrence of the old extension text in
                                    // the path, not only the suffix; if renameTo fails, path keeps
                                    // the original name.
                                    val renamed = File(path.replace(extension, realExtension))
                                    if (outputFile.renameTo(renamed)) {
                                        path = renamed.absolutePath
                                    }
                                }
                                // The key is a hash of the resource MD5 followed by the task type,
                                // so the same resource and task type map to one cached path.
                                val cacheKey = DigestUtils.hashString(
                                    TextUtils.concat(processor.getResMd5(), processor.getTaskType()).toString()
                                )
                                CacheManager.Holder.INSTANCE.cache.put(cacheKey, path)
                                // The status is updated first, then the result is handled, then
                                // listeners get success and a final progress of 0.
                                processor.taskStatus = AITaskState.TASK_DOWNLOAD_SUCCESS
                                processor.handleResult(path, resultKey)
                                processor.notifySuccess(path, resultKey)
                                processor.notifyProgress(0, false)
                            }
                        }
                    }
                }
            }
    }
}
