/*
 * Downloads a resource item's file, unzips it when it is a zip, and tracks the item's mIsLoading
 * flag through open hooks that subclasses can override. loadResource marks the item as loading,
 * queues the download and writes the body to item.getPath. On success it extracts zips into
 * getUnZipDir; on failure it deletes the partial output before calling onLoadFailed.
 */
package app.edit.viewmodel

import android.content.Context
import androidx.lifecycle.ViewModel
import logging.Logger2
import app.net2.DownloadCall
import app.net2.DownloadCallback
import app.net2.ProgressResponseBody
import app.image.FileUtils
import app.image.ZipFormatUtil
import com.alnolix.midaza.data.itembean.ResourceDataItem
import com.alnolix.midaza.server.ApiFactory
import app.net2.DownloadCallbackAdapter
import java.io.File
import java.io.IOException

open class ResourceLoaderViewModel : ViewModel() {

    fun loadResource(context: Context, item: ResourceDataItem) {
        // A second request for an item that is still loading is ignored. In this class only
        // onLoadFailed and onLoadSucceeded clear the flag, so an override of them that skips super
        // leaves the item blocked.
        if (item.mIsLoading) return
        markLoading(item)
        Logger2.log(
            "ResourceLoaderViewModel", "resourceItem url: " + item.url
        )
        val service = ApiFactory.getService(context).downloadFile(item.url)
        service.enqueue(object : DownloadCallback<File> {
            override fun onProgress(bytesRead: Long, contentLength: Long, isDone: Boolean) {
                // Only the item reaches the hook; the byte counts and isDone are dropped.
                onLoadProgress(item)
            }

            @Throws(IOException::class)
            override fun convertResponse(
                call: DownloadCall<*>, responseBody: DownloadCallbackAdapter.ProgressResponseBodyWrapper
            ): File? {
                // The file written here is what onSuccess receives as data.
                return FileUtils.writeStreamToFile(responseBody.byteStream(), item.getPath(context))
            }

            override fun onFailure(call: DownloadCall<File>, e: Throwable) {
                // Removes whatever part of the file was written before the failure.
                FileUtils.deleteFile(item.getPath(context))
                onLoadFailed(item)
            }

            override fun onSuccess(call: DownloadCall<File>, data: File?) {
                val file = data as File
                if (item.isZipFile()) {
                    val destDir = item.getUnZipDir(context)
                    // A failed unzip removes both the downloaded archive and any partly extracted
                    // folder before reporting failure.
                    if (!ZipFormatUtil.unzip(file, File(destDir))) {
                        FileUtils.deleteFile(file.absolutePath)
                        FileUtils.deleteRecursively(File(destDir))
                        onLoadFailed(item)
                        return
                    }
                }
                onLoadSucceeded(item)
            }
        })
    }

    open fun onLoadFailed(item: ResourceDataItem) {
        item.mIsLoading = false
    }

    open fun onLoadProgress(item: ResourceDataItem) {

    }

    open fun markLoading(item: ResourceDataItem) {
        item.mIsLoading = true
    }

    open fun onLoadSucceeded(item: ResourceDataItem) {
        item.mIsLoading = false
    }
}
