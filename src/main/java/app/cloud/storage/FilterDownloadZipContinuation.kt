package app.cloud.storage

import com.alnolix.midaza.ui.edit_bottom.data.cloud_storage.FilterServerDataSource
import java.io.File

internal fun FilterServerDataSource.filterDownloadZipContinuation(
    fileName: String,
    resultFolder: File,
): Result<File> {
    val downloader = dataSources
    val result = downloader.downloadResource(resultFolder, fileName)

    val resourceData = if (result.isFailure) {
        null
    } else {
        result.getOrNull()
    }
    val resultZipFile = resultFolder
    // Fails if the download failed or resultFolder is absent; the message then shows null content
    // when the download itself failed.
    if (result.isFailure || !resultZipFile.exists()) {
        return Result.failure(
            IllegalStateException("$fileName 文件下载失败 : ${resourceData?.content}")
        )
    }
    return Result.success(resultZipFile)
}
