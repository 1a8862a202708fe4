package app.cloud.loader

import app.cloud.storage.AppCsFileStateDataSource
import app.download3.CloudStorageDownloader
import json.JsonParser
import java.io.File

/**
 * Downloads cloud resources into their files under cloudStorage; parser is the one the resource
 * config is read with.
 */
class CloudFileLoader(
    val fileManager: CloudStorageDownloader,
    val parser: JsonParser,
    val cloudStorage: AppCsFileStateDataSource,
) {
    /** Downloads resId to cloudStorage.resFile(resId); the result holds the downloaded file. */
    fun readFile(resId: String): Result<File> =
        fileManager.downloadResource(cloudStorage.resFile(resId), resId).map { File(it.path) }
}
