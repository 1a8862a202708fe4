/*
 * Runs one model download as a callable task. It first skips the work when the model is already
 * present with a matching md5. Otherwise it marks the item downloading, fetches the zip through
 * the downloader's dispatcher, unzips it beside itself and writes the file state and md5 back to
 * storage. The downloader supplies the repository, storage and dispatcher. The request item
 * supplies the ids, the expected md5 and the required files. Each branch that reaches an outcome
 * ends by calling onDownloadFinished, so the downloader learns the result.
 */
package app.edit2

import logging.Logger2
import app.storage2.StorageHolder
import app.image.FileUtils
import app.image.DigestUtils
import app.image.ZipFormatUtil
import com.alnolix.midaza.net.cloud_storage.entity.PCloudStorageFileState
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.json.Json

/**
 * 模型下载任务：负责实际的文件拉取、解压和状态写回，完成后通过
 * [AiTouchModelDownloader.onDownloadFinished] 回调通知。
 */
class AiModelDownloadTask(
    val resId: String,
    private val modelState: AiTouchModelDownloader,
    private val request: AiTouchModelItem,
) : () -> Unit {

    /**
     * Implementing () -> Unit lets the task be run as task(). The download, unzip and hashing all
     * run synchronously inside this call.
     */
    override fun invoke() {
        Logger2.d("AITouchModelDownloadCoordinator", " 下载任务队列执行任务 cloudResId:$resId ")

        val resId = resId
        val downloader = modelState
        val repo = downloader.repository
        val storage = repo.storage
        val item = request
        // File state and md5 are keyed by item.resId. The download and its file lookup use the
        // task's resId, and the cleanup after a failed unzip uses item.cloudResId.
        val calledByResId = item.resId

        // 幂等校验：若已存在且有效，直接标记完成
        if (repo.isDownloaded(item) && storage.readMd5(calledByResId) == item.md5) {
            Logger2.d("AITouchModelDownloadCoordinator", " 模型资源已存在且有效，跳过下载 cloudResId:$resId")
            downloader.onDownloadFinished(item)
            return
        }

        // This is set before the fetch. Every later branch overwrites it with Normal or
        // NeedDownload.
        repo.markDownloading(item)
        Logger2.d("AITouchModelDownloadCoordinator", " 开始下载模型 zip cloudResId:$resId ")

        // 下载 zip 到本地对应的下载文件
        val targetFileManager = downloader.dispatcher
        // Any exception from the file lookup or the download, and a failed check, becomes a
        // failure Result that onFailure handles.
        val result = runCatching {
            val targetFile = targetFileManager.fileManager.getResFile(resId)
            val downloadResult = targetFileManager.remoteApi.downloadResource(targetFile, resId)
            // Both the Result's success flag and the file's presence on disk are required. A
            // successful Result with no file still fails.
            check(downloadResult.isSuccess && targetFile.exists()) {
                "$resId 文件下载失败 : ${downloadResult.exceptionOrNull()}"
            }
            targetFile
        }

        result.onSuccess { zipFile ->
            val cloudResId = item.cloudResId
            Logger2.d("AITouchModelDownloadCoordinator", " 模型 zip 下载完成，开始解压 cloudResId:$cloudResId")
            // The archive is extracted into its own directory. A missing zip or a null parent
            // skips unzip, because && short-circuits, and the code takes the failure branch.
            val targetDir = zipFile.parentFile
            val unzipSuccess = zipFile.exists() && targetDir != null &&
                    ZipFormatUtil.unzip(zipFile, targetDir)
            if (unzipSuccess) {
                var downloadSuccess = false
                // The hash is taken over the zip file itself. A null or empty result keeps the
                // item from being marked usable.
                val md5 = DigestUtils.hashFile(zipFile)
                if (!md5.isNullOrEmpty() && repo.isDownloaded(item)) {
                    storage.saveFileState(calledByResId, PCloudStorageFileState.Normal)
                    // md5 以 JSON 字符串保存到状态存储
                    val md5Key = calledByResId + "md5"
                    val stateStore = (storage.storage.holder as StorageHolder).storage
                    // A failed write is only logged. downloadSuccess still becomes true and the
                    // state stays Normal.
                    runCatching {
                        stateStore.putString(md5Key, Json.encodeToString(String.serializer(), md5))
                    }.onFailure { e ->
                        Logger2.log(4, "AppCsFileStateDataSource", "save AppCsFileStateContainer failed: $e")
                    }
                    downloadSuccess = true
                } else {
                    Logger2.d(
                        "AITouchModelStateManager",
                        "模型解压资源不完整，无法标记为可用 resId=$calledByResId, requiredFiles=${item.requiredExtractedFiles}"
                    )
                }
                if (downloadSuccess) {
                    Logger2.d("AITouchModelDownloadCoordinator", " 模型 zip 解压完成 cloudResId:$cloudResId")
                } else {
                    // This runs when the hash is empty or isDownloaded reports the extracted files
                    // incomplete. The state is reset from downloading to NeedDownload.
                    storage.saveFileState(calledByResId, PCloudStorageFileState.NeedDownload)
                    Logger2.d("AITouchModelDownloadCoordinator", " 模型 zip 解压完成但 md5 写入失败 cloudResId:$cloudResId")
                }
            } else {
                // 解压失败，删除无效 zip
                storage.getResFile(cloudResId).apply { if (exists()) FileUtils.deleteFile(path) }
                storage.saveFileState(calledByResId, PCloudStorageFileState.NeedDownload)
                Logger2.d("AITouchModelDownloadCoordinator", " 模型 zip 解压失败 cloudResId:$cloudResId")
            }

            downloader.onDownloadFinished(item)
        }.onFailure {
            Logger2.d("AITouchModelDownloadCoordinator", " 模型 zip 下载失败 cloudResId:$resId ")
            storage.saveFileState(calledByResId, PCloudStorageFileState.NeedDownload)
            downloader.onDownloadFinished(item)
        }
    }
}
