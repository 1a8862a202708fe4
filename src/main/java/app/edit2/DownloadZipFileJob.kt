package app.edit2

import com.alnolix.midaza.AppApplication
import com.alnolix.midaza.net.cloud_storage.entity.PCloudStorageDownloadState
import com.alnolix.midaza.net.cloud_storage.entity.PCloudStorageFileState
import com.alnolix.midaza.net.cloud_storage.entity.StateValue
import com.alnolix.midaza.server.AppPaths
import kotlinx.coroutines.flow.update
import logging.Logger2
import midaza.bodyeditor.faceapp.R
import app.image.FileUtils
import app.image.ZipFormatUtil
import app.edit.viewmodel.EffectViewModel
import app.edit.viewmodel.PositionedStyle
import java.io.File
import java.util.regex.Pattern

/**
 * 下载特效 zip 资源并解压到所在目录。
 *
 * 开始下载时状态置为 Loading；解压成功置为 Normal + Success；
 * 解压失败删除文件并回退 NeedDownload；下载失败删除文件、回退 NeedDownload
 * 并提示网络错误。结束时都会从正在下载的记录中移除该资源。
 */
internal class DownloadZipFileJob(
    private val repository: EffectRepository,
    private val resourceUri: String,
    private val positionedStyle: PositionedStyle,
) {
    suspend fun execute() {
        // The index is looked up once and reused to read the item below, so the item is the one
        // found here.
        val resourceIndex =
            repository.loadStateData.value.indexOfFirst { it.resourceUri == resourceUri }
        if (resourceIndex < 0) {
            Logger2.log(
                "EffectCloudRepository",
                " downloadZipFile 下载检测 resourceUri $resourceUri 不存在"
            )
            return
        }

        val localCacheEffects =
            AppPaths.getEffectsPath(AppApplication.appContext)

        val destSrc = localCacheEffects + File.separator + resourceUri
        val destCacheFile = File(destSrc)

        // A file already at the destination counts as downloaded. The method returns without
        // touching the state or the in-progress map.
        if (destCacheFile.exists()) {
            return
        }
        // The in-progress map stops a second call for the same uri from starting another download
        // while one is running.
        if (repository.currentDownloadMap.containsKey(resourceUri)) {
            Logger2.log("EffectCloudRepository", " downloadZipFile 已在下载 $resourceUri，跳过")
            return
        }

        // Both outcomes below remove this entry under repository.lock. Otherwise the uri would
        // stay blocked for the rest of the process.
        repository.currentDownloadMap[resourceUri] = Unit

        Logger2.log(
            "EffectCloudRepository",
            " downloadZipFile 开始下载  resourceUri :${resourceUri} "
        )

        Logger2.log(
            "EffectViewModel",
            " onDownLoadStart resourceUri $resourceUri tabPosition ${positionedStyle.tabPosition} itemPosition ${positionedStyle.itemPosition}"
        )

        val item = repository.loadStateData.value[resourceIndex]

        // Loading is published before the network call, so observers see the item as busy while it
        // downloads.
        repository.resourceStateData.update { current ->
            current + (item.resourceNameId to StateValue("", PCloudStorageDownloadState.DOWNLOAD_LOADING))
        }

        val joinPath = "effects" + File.separator + resourceUri
        repository.dataSource.downloadResourceSuspend(joinPath, destCacheFile)
            .onSuccess { result ->
                val downloadedFile = File(result.path)
                Logger2.log(
                    "EffectCloudRepository",
                    " downloadZipFile 下载完成、开始解压  ----------- resourceUri :${resourceUri} "
                )
                synchronized(repository.lock) {
                    val path = downloadedFile.path
                    val pattern = Pattern.compile("(.*/)")
                    val matcher = pattern.matcher(path)
                    // 解压到下载文件所在的目录
                    val sourceFile = if (matcher.find()) matcher.group(1) else null
                    if (downloadedFile.exists() && !sourceFile.isNullOrEmpty() &&
                        ZipFormatUtil.unzip(downloadedFile, File(sourceFile))
                    ) {
                        item.cloudStorageFileState = PCloudStorageFileState.Normal
                        repository.resourceStateData.update { current ->
                            current + (item.resourceNameId to StateValue(
                                downloadedFile.path ?: "",
                                if (downloadedFile.exists()) {
                                    PCloudStorageDownloadState.DOWNLOAD_SUCCESS
                                } else {
                                    PCloudStorageDownloadState.DOWNLOAD_NEEDLOAD
                                },
                            ))
                        }
                        Logger2.log(
                            "EffectCloudRepository",
                            " downloadZipFile 下载完成、解压完成  ----------- resourceUri :${resourceUri} "
                        )
                    } else {
                        // The zip is deleted so the exists check at the top does not skip the next
                        // attempt for this uri.
                        FileUtils.deleteFile(downloadedFile.absolutePath)
                        item.cloudStorageFileState = PCloudStorageFileState.NeedDownload
                        repository.resourceStateData.update { current ->
                            current + (item.resourceNameId to StateValue(
                                "",
                                PCloudStorageDownloadState.DOWNLOAD_NEEDLOAD,
                            ))
                        }
                        Logger2.log(
                            "EffectCloudRepository",
                            " downloadZipFile 下载完成、解压失败  ----------- resourceUri :${resourceUri} "
                        )
                        Result.failure<Unit>(IllegalStateException("$resourceUri 文件解压失败 "))
                    }
                    repository.currentDownloadMap.remove(resourceUri)
                }
                Logger2.log(
                    "EffectViewModel",
                    " onDownLoadSuccess resourceUri $resourceUri tabPosition ${positionedStyle.tabPosition} itemPosition ${positionedStyle.itemPosition}"
                )
            }.onFailure {
                synchronized(repository.lock) {
                    // Any partial file is removed so the next call is not short-circuited by the
                    // exists check.
                    FileUtils.deleteFile(destCacheFile.absolutePath)
                    item.cloudStorageFileState = PCloudStorageFileState.NeedDownload
                    repository.resourceStateData.update { current ->
                        current + (item.resourceNameId to StateValue(
                            "${localCacheEffects + File.separator + resourceUri}",
                            PCloudStorageDownloadState.DOWNLOAD_NEEDLOAD,
                        ))
                    }
                    repository.currentDownloadMap.remove(resourceUri)
                    Logger2.log(
                        "EffectCloudRepository",
                        " downloadZipFile 下载失败  ----------- resourceUri :${resourceUri} "
                    )
                }
                Logger2.log(
                    "EffectViewModel",
                    " onDownLoadFailure resourceUri $resourceUri tabPosition ${positionedStyle.tabPosition} itemPosition ${positionedStyle.itemPosition}"
                )

                // Only the download-failure path clears the uri from selectionCache and posts the
                // network_error prompt.
                positionedStyle.style.apply {
                    selectionCache.remove(resourceUri)
                    promptData.value = EffectViewModel.PromptState(R.string.network_error)
                }
            }
    }
}
