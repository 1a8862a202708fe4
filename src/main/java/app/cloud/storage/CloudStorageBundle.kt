/*
 * Holds a CloudStorageDownloader together with the AppModelStorageFileManager, with no logic of
 * its own.
 */
package app.cloud.storage

import app.download3.CloudStorageDownloader

class CloudStorageBundle(
    val remoteApi: CloudStorageDownloader, val fileManager: AppModelStorageFileManager
)
