/*
 * Downloads fileName into resultFolder and returns resultFolder itself on success. A failed
 * download, or a folder that is then missing, yields a failed Result with an
 * IllegalStateException.
 */
package app.cloud.storage

import app.download3.CloudStorageDownloader
import java.io.File

internal fun CloudStorageDownloader.effectDownloadZipContinuation(
    fileName: String,
    resultFolder: File,
): Result<File> {
    val downloader = this
    val result = downloader.downloadResource(resultFolder, fileName)

    val resourceData = if (result.isFailure) {
        null
    } else {
        result.getOrNull()
    }
    val resultZipFile = resultFolder
    // The message's path is null whenever the download itself failed. It shows a path only when
    // the folder is missing after a successful download.
    if (result.isFailure || !resultZipFile.exists()) {
        return Result.failure(
            IllegalStateException("$fileName 文件下载失败 : ${resourceData?.path}")
        )
    }
    return Result.success(resultZipFile)
}
