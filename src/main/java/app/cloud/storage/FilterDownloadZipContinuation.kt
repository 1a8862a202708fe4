/*
 * Runs downloadResource for fileName into resultFolder and hands back that folder, not the
 * downloaded data. It fails with an IllegalStateException if the download fails or the folder does
 * not exist.
 */
package app.cloud.storage

import app.download3.CloudStorageDownloader
import java.io.File

internal fun CloudStorageDownloader.filterDownloadZipContinuation(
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
    // When the download itself failed, resourceData is null, so the message reports a null path.
    if (result.isFailure || !resultZipFile.exists()) {
        return Result.failure(
            IllegalStateException("$fileName 文件下载失败 : ${resourceData?.path}")
        )
    }
    return Result.success(resultZipFile)
}
