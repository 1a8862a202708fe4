/*
 * Downloads and unzips one filter resource identified by resourceUri, keeping
 * FilterCloudRepository's shared state in step. It finds the matching item and checks that it
 * needs a download. It then registers the URI in currentDownloadMap, publishes DOWNLOAD_LOADING
 * and clears stale files before calling fileLoader.readFile. On success it unzips next to the
 * downloaded file and publishes DOWNLOAD_SUCCESS or DOWNLOAD_NEEDLOAD. On a failed download it
 * resets the state, deletes the files and posts a network-error prompt through the view model from
 * itemIndexHolder. All work after the download runs under the repository's lock.
 */
package app.edit2

import app.cloud.file.CloudFileLocator
import com.alnolix.midaza.net.cloud_storage.entity.PCloudStorageDownloadState
import com.alnolix.midaza.net.cloud_storage.entity.PCloudStorageFileState
import com.alnolix.midaza.net.cloud_storage.entity.StateValue
import debug.DebugLogger
import kotlinx.coroutines.flow.update
import logging.Logger2
import midaza.bodyeditor.faceapp.R
import app.image.FileUtils
import app.image.ZipFormatUtil
import app.edit.viewmodel.FilterViewModel
import app.edit.viewmodel.ItemIndexHolder
import java.io.File
import java.util.regex.Pattern

class DownloadZipFileContinuation(
    private val filterCloudRepository: FilterCloudRepository,
    private val resourceUri: String,
    private val itemIndexHolder: ItemIndexHolder,
) {
    suspend fun invokeSuspend() {
        // indexOfFirst gives -1 when no filter item has this URI; in that case the call only logs,
        // at the bottom.
        val index = filterCloudRepository._filterItems.value.indexOfFirst { it.resourceUri == resourceUri }

        if (index >= 0) {
            val item = filterCloudRepository._filterItems.value[index]

            // When the storage reports that no download is needed, the method returns without
            // changing any state.
            if (filterCloudRepository.cloudStorage.getFileState(resourceUri).needDownload) {
                // The map serves as a set of in-flight URIs. A second call for the same URI
                // returns here, and both result branches remove the entry when they finish.
                if (filterCloudRepository.currentDownloadMap.containsKey(resourceUri)) {

                    Logger2.log("FilterCloudRepository", " downloadZipFile 已在下载 $resourceUri，跳过")
                    return
                }
                filterCloudRepository.currentDownloadMap[resourceUri] = Unit

                //更新加载状态
                Logger2.log("FilterCloudRepository", " downloadZipFile 开始下载  resourceUri :${resourceUri} ")
                DebugLogger.log(itemIndexHolder.columnIndex, "FilterViewModel", " onDownLoadStart resourceUri $resourceUri tabPosition ${itemIndexHolder.rowIndex} itemPosition ")
                // The loading state is keyed by resourceNameId, not by URI, and carries an empty
                // path.
                filterCloudRepository._resourceStates.update {
                    it + (item.resourceNameId to StateValue("", PCloudStorageDownloadState.DOWNLOAD_LOADING))
                }

                // The old archive is removed before downloading so that leftovers from an earlier
                // attempt are not mixed with the new files.
                if (filterCloudRepository.cloudStorage.resFile(resourceUri).exists()) {
                    FileUtils.deleteFile(filterCloudRepository.cloudStorage.resFile(resourceUri).path)
                }

                // The parent directory is cleared only for URIs that contain a '/'. A flat URI
                // only has its own file deleted.
                if (resourceUri.contains('/') && filterCloudRepository.cloudStorage.parentDir(resourceUri).exists()) {
                    FileUtils.deleteRecursively(filterCloudRepository.cloudStorage.parentDir(resourceUri))
                }

                // 开始下载
                val result = filterCloudRepository.fileLoader.readFile(resourceUri)

                // 处理下载结果
                result.onSuccess { file ->
                    Logger2.log("FilterCloudRepository", " downloadZipFile 下载完成、开始解压  ----------- resourceUri :${resourceUri} ")
                    synchronized(filterCloudRepository.lock) {
                        // 解压文件
                        val path = file.path
                        // The greedy pattern captures everything up to and including the last '/'.
                        // For example, "/data/filter/a.zip" gives "/data/filter/". A path with no
                        // '/' leaves outputDirPath empty, which leads to the failure branch below.
                        val p = Pattern.compile("(.*/)")
                        val m = p.matcher(path)
                        var outputDirPath = ""
                        //判断 outputDirPath是否是左边字符串截止到最后一个 /
                        if (m.find()) {
                            // 获取最后一个 / 之前的子字符串
                            outputDirPath = m.group(1)
                        }
                        // The unzip is attempted only when the file exists and a target directory
                        // was found. If unzip returns false, that takes the same path as a missing
                        // file.
                        if (file.exists() && outputDirPath != null && outputDirPath.isNotEmpty() && ZipFormatUtil.unzip(
                                file, File(outputDirPath)
                            )
                        ) {
                            // The Normal state is set both in storage and on the item, so the two
                            // agree.
                            filterCloudRepository.cloudStorage.setFileState(resourceUri, PCloudStorageFileState.Normal)
                            item.cloudStorageFileState = PCloudStorageFileState.Normal

                            filterCloudRepository._resourceStates.update {
                                // If the resource cannot be located after a successful unzip, the
                                // published state is DOWNLOAD_NEEDLOAD with an empty path rather
                                // than success.
                                val resFile = CloudFileLocator.locate(filterCloudRepository.cloudStorage, item.resourceUri)
                                it + (item.resourceNameId to StateValue(
                                    resFile?.path ?: "",
                                    if (resFile != null) PCloudStorageDownloadState.DOWNLOAD_SUCCESS else PCloudStorageDownloadState.DOWNLOAD_NEEDLOAD
                                ))
                            }
                            Logger2.log("FilterCloudRepository", " downloadZipFile 下载完成、解压完成  ----------- resourceUri :${resourceUri} ")
                        } else {

                            // When extraction fails, the archive is deleted and the resource is
                            // marked NeedDownload again, so a later call will retry. No error
                            // prompt is posted in this case.
                            if (filterCloudRepository.cloudStorage.resFile(resourceUri).exists()) {
                                FileUtils.deleteFile(filterCloudRepository.cloudStorage.resFile(resourceUri).path)
                            }
                            filterCloudRepository.cloudStorage.setFileState(resourceUri, PCloudStorageFileState.NeedDownload)
                            item.cloudStorageFileState = PCloudStorageFileState.NeedDownload

                            filterCloudRepository._resourceStates.update {
                                it + (item.resourceNameId to StateValue("", PCloudStorageDownloadState.DOWNLOAD_NEEDLOAD))
                            }
                            Logger2.log("FilterCloudRepository", " downloadZipFile 下载完成、解压失败  ----------- resourceUri :${resourceUri} ")
                            Result.failure<Unit>(IllegalStateException("$resourceUri 文件解压失败 "))
                        }
                        // The in-flight entry is removed inside the lock, after all the state
                        // updates.
                        filterCloudRepository.currentDownloadMap.remove(resourceUri)
                    }
                    DebugLogger.log(itemIndexHolder.columnIndex, "FilterViewModel", " onDownLoadSuccess resourceUri $resourceUri tabPosition ${itemIndexHolder.rowIndex} itemPosition ")
                }.onFailure {
                    synchronized(filterCloudRepository.lock) {
                        filterCloudRepository.cloudStorage.setFileState(resourceUri, PCloudStorageFileState.NeedDownload)
                        item.cloudStorageFileState = PCloudStorageFileState.NeedDownload
                        if (filterCloudRepository.cloudStorage.resFile(resourceUri).exists()) {
                            FileUtils.deleteFile(filterCloudRepository.cloudStorage.resFile(resourceUri).path)
                        }

                        if (resourceUri.contains('/') && filterCloudRepository.cloudStorage.parentDir(resourceUri).exists()) {
                            FileUtils.deleteRecursively(filterCloudRepository.cloudStorage.parentDir(resourceUri))
                        }

                        // The state becomes NEEDLOAD, but the path is still filled in from the
                        // locator if any file is found.
                        filterCloudRepository._resourceStates.update {
                            it + (item.resourceNameId to StateValue(
                                CloudFileLocator.locate(filterCloudRepository.cloudStorage, item.resourceUri)?.path ?: "",
                                PCloudStorageDownloadState.DOWNLOAD_NEEDLOAD
                            ))
                        }
                        filterCloudRepository.currentDownloadMap.remove(resourceUri)

                        Logger2.log("FilterCloudRepository", " downloadZipFile 下载失败  ----------- resourceUri :${resourceUri} ")
                    }
                    DebugLogger.log(itemIndexHolder.columnIndex, "FilterViewModel", " onDownLoadFailure resourceUri $resourceUri tabPosition ${itemIndexHolder.rowIndex} itemPosition ")
                    val viewModel = itemIndexHolder.viewModel
                    // These view-model updates run outside the lock. postValue hands the prompt to
                    // the main thread, so it can be called from this coroutine's thread.
                    viewModel.loadedIndexMap.remove(resourceUri)
                    viewModel.promptLiveData.postValue(FilterViewModel.PromptState(R.string.network_error))
                }
            }
        } else {
            // A URI that is not among the filter items is only logged.
            Logger2.log("FilterCloudRepository", " downloadZipFile 下载检测 resourceUri $resourceUri 不存在")
        }
    }
}
