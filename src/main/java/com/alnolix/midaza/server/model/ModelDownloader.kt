/*
 * Fetches a model archive once and tells callers where its files live. The constructor fills
 * outputPath and unzipDir from the app model path and the url. start reports success at once if
 * isDownloaded finds every listed file with a matching md5. Otherwise it posts a "start" event and
 * enqueues the archive fetch with a ModelDownloadCallback. Set listener before calling start,
 * because start reads it straight away.
 */
package com.alnolix.midaza.server.model

import android.content.Context
import android.os.Handler
import android.os.Looper
import app.analytics2.DownloadModelEventHelper
import app.image.ChecksumUtils
import app.image.FileUtils
import app.image.FileUtils2
import com.google.gson.annotations.SerializedName
import app.net2.ApiClientBuilder
import app.net2.DownloadCallback
import com.alnolix.midaza.server.AppPaths
import download.FileDownloadService
import java.io.File

class ModelDownloader(
    val context: Context,
    @JvmField val params: Params
) {

    private val mainLooper = Handler(Looper.getMainLooper())
    @JvmField var listener: DownloadListener? = null

    init {
        // outputPath is always rebuilt from the url, while unzipDir and cacheDir keep any value
        // already set. The default unzip folder is created only when it is derived here.
        params.apply {
            val modelRootPath = AppPaths.getModelPath(context)
            val name = FileUtils2.getFileName(url)
            outputPath = "$modelRootPath${File.separator}$name"
            unzipDir = unzipDir ?: "$modelRootPath${File.separator}${FileUtils2.getFileNameNoExt(url)}".also {
                FileUtils.ensureDirectory(it)
            }
            cacheDir = cacheDir ?: context.cacheDir.absolutePath
        }
    }

    fun start() {
        if (isDownloaded()) {
            listener?.onFinished(true)
            return
        }
        listener?.onStart()
        val type = params.contentType
        DownloadModelEventHelper.postEvent(type, "start")

        val callback = ModelDownloadCallback(
            this,
            context,
            type,
            params.url,
            params.outputPath,
            params.unzipDir,
            params.md5
        )
        // Lazily create the shared download service
        if (FileDownloadService.InstanceHolder.instance == null) {
            // The second null test inside the lock stops two threads that both saw null from each
            // building a service.
            synchronized(FileDownloadService::class.java) {
                if (FileDownloadService.InstanceHolder.instance == null) {
                    val builder = ApiClientBuilder(context)
                    builder.baseUrl = "https://api.example"
                    FileDownloadService.InstanceHolder.instance = builder.createRetrofit().create(FileDownloadService::class.java)
                }
            }
        }
        // The fetch goes through enqueue, so start returns without waiting for the download.
        // Completion is left to the callback.
        FileDownloadService.InstanceHolder.instance!!.fetchFile(params.url).enqueue(callback as DownloadCallback<File>)
    }

    fun isDownloaded(): Boolean {
        val modelDir = params.cacheDir
        val modelList = params.modelData
        // The cacheDir copy is tried first. The unzipped copy is tried next, and it also requires
        // a valid archive file at outputPath. An empty modelData list makes both branches false,
        // so such a downloader always fetches.
        return if (modelList.isNotEmpty() && check(modelDir, modelList)) {
            true
        } else {
            val path = params.outputPath
            val unzipDir = params.unzipDir
            if (FileUtils.isFileValid(path) && modelList.isNotEmpty() && check(unzipDir, modelList)) {
                true
            } else {
                false
            }
        }
    }

    fun getFilePath(fileName: String): String {
        val cacheDir = params.cacheDir
        val unzipDir = params.unzipDir
        // Chooses cacheDir only when every listed file verifies there. Otherwise it returns a path
        // under unzipDir without checking that the file exists.
        val folder = if (params.modelData.isNotEmpty() && check(cacheDir, params.modelData)) {
            cacheDir
        } else {
            unzipDir
        }
        return "$folder${File.separator}$fileName"
    }

    interface DownloadListener {
        fun onProgress(progress: Float)
        fun onStart()
        fun onFinished(success: Boolean)
    }

    class ModelData {

        @SerializedName("name")
        var name: String? = null

        @SerializedName("md5")
        var md5: String? = null

        override fun toString(): String {
            return "ModelData{mName='$name', mMd5='$md5'}"
        }
    }

    class Params {

        @JvmField var url: String = ""
        var md5: String? = "*"
        var outputPath: String? = null
        @JvmField var unzipDir: String? = null
        var cacheDir: String? = null
        var contentType: String = ""

        var modelData: List<ModelData> = listOf()

        override fun toString(): String {
            return "Params{" +
                    "mUrl='$url'" +
                    ", mMd5='$md5'" +
                    ", mOutputPath='$outputPath'" +
                    ", mUnzipDir='$unzipDir'" +
                    ", mCacheDir='$cacheDir'" +
                    ", mContentType='$contentType'" +
                    ", mModelData=$modelData" +
                    '}'
        }
    }

    companion object {

        /**
         * Returns false at the first file that is missing, invalid or fails its md5. An empty list
         * returns true, which is why callers test isNotEmpty first.
         */
        fun check(path: String?, data: List<ModelData>): Boolean {
            data.forEach {
                val model = "$path${File.separator}${it.name}"
                if (!FileUtils.isFileValid(model) || !ChecksumUtils.verifyMd5(File(model), it.md5)) {
                    return false
                }
            }
            return true
        }
    }
}
