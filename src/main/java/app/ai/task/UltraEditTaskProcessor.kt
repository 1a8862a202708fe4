/*
 * Runs the UltraHD enhance task. processUltra checks the parameters and the source bitmap, looks
 * for a cached result, and otherwise uploads the bitmap and starts a cloud task. The result key
 * combines a hash of the source bitmap, the caller's key, the uuid and the edit parameters. The
 * same key names the export-cache file that handleResult fills after a download, so a repeat
 * request with the same inputs is answered from disk. updateSource and getResMd5 share srcMd5,
 * which caches the bitmap hash until the key changes or is emptied.
 */
package app.ai.task

import evvanex.CacheHit
import evvanex.UploadInfo
import android.graphics.Bitmap
import android.text.TextUtils
import cloud.ai.ResolutionValidator
import com.applovin.impl.sdk.CheckUtils
import com.alnolix.midaza.AppApplication
import com.alnolix.midaza.net.could_ai.bean.CloudAITaskParams
import com.alnolix.midaza.net.could_ai.bean.UltraEditParams
import com.alnolix.midaza.server.AppPaths
import report.DebugFlags
import app.util2.PrefsHelper
import logging.Logger2
import app.image.ColorUtils
import app.image.DigestUtils
import app.image.FileUtils
import app.image.ImageUtils
import java.io.File
import com.alnolix.midaza.net.could_ai.bean.AITaskResponseCode
import com.alnolix.midaza.net.could_ai.bean.AITaskState

private const val TAG = "AiUltraTaskProcessor"

class UltraEditTaskProcessor : BaseAiTaskProcessor() {
    /**
     * This name is what getTaskTypeName returns, so analytics events are labelled with it rather
     * than with the task type.
     */
    val modelName: String = "UltraHD"
    /**
     * Being a val, this object is only updated through setEditParams. Its modelType and paramKey
     * feed the model type and the result keys.
     */
    val editParams: UltraEditParams = UltraEditParams()
    var resultBitmap: Bitmap? = null
    /**
     * Holds the cached hash of resultBitmap; an empty string means the next getResMd5 computes it
     * again.
     */
    var srcMd5: String = ""
    var editKey: String = ""

    override fun getTaskType(): String {
        // isCloudTask selects the "-test" variant.
        var taskTypeStr: String = if (isCloudTask()) "gfpgan-ultra-test" else "gfpgan-ultra"
        Logger2.log(TAG, "getTaskType = $taskTypeStr")
        return taskTypeStr
    }

    override fun getResId(): String {
        return getTaskType()
    }

    override fun getTaskTypeName(): String {
        return modelName
    }

    override fun getModelType(): String {
        return editParams.modelType
    }

    /**
     * Returns width*height of resultBitmap, for example "1080*1920", or an empty string when the
     * bitmap is not valid.
     */
    override fun getResolution(): String {
        if (!ImageUtils.isValid(resultBitmap)) {
            return ""
        }
        return if (resultBitmap == null) "" else resultBitmap!!.getWidth()
            .toString() + "*" + resultBitmap!!.getHeight()
    }

    override fun getResSize(): Long {
        if (!ImageUtils.isValid(resultBitmap)) {
            return 0L
        }
        return if (resultBitmap == null) 0L else ImageUtils.getByteCount(resultBitmap).toLong()
    }

    /**
     * srcMd5 is hashed only once per source, so later calls combine only the key hash, uuid and
     * param key again. An empty editKey contributes an empty string, not the hash of an empty
     * string.
     */
    override fun getResMd5(): String {
        if (0 == srcMd5.length) {
            if (!ImageUtils.isValid(resultBitmap)) {
                return ""
            }
            if (resultBitmap == null) {
                return ""
            }
            srcMd5 = DigestUtils.hashBitmap(resultBitmap)
        }
        val resultName: String = DigestUtils.hashString(
            TextUtils.concat(
                srcMd5,
                (if (0 == editKey.length) "" else DigestUtils.hashString(editKey)),
                uuid,
                editParams.getParamKey()
            ).toString()
        )
        return resultName
    }

    /**
     * key must not be null, because !! throws on null. An empty key clears both caches. A new
     * non-empty key clears srcMd5 and stores the key. The same key keeps srcMd5, so a different
     * bitmap under an unchanged key still gets the old hash.
     */
    fun updateSource(key: String?, bitmap: Bitmap?) {
        if (key!!.isEmpty()) {
            srcMd5 = ""
            editKey = ""
            resultBitmap = bitmap
            return
        }
        if (editKey != key) {
            srcMd5 = ""
            editKey = key
        }
        resultBitmap = bitmap
    }

    /**
     * Copies the given params, then reports whether the export-cache file for this bitmap, key and
     * params already exists. An invalid bitmap returns false before updateSource runs, which
     * leaves the previous source in place.
     */
    fun hasCachedResult(
        ultraEditParams: UltraEditParams,
        bitmap: Bitmap,
        key: String?
    ): Boolean {
        editParams.setEditParams(ultraEditParams)
        if (!ImageUtils.isValid(bitmap)) {
            return false
        }
        updateSource(key, bitmap)
        editParams.setEditParams(editParams)
        val ultraResultCachePath: String =
            getUltraResultCachePath(editParams)
        Logger2.log(TAG, "checkCacheUltraResult ultraResultCachePath = $ultraResultCachePath")
        val enhanceUltraCacheFile = File(ultraResultCachePath)
        if (!enhanceUltraCacheFile.exists()) {
            return false
        }
        return true
    }

    /**
     * The path is <export cache>/hash(resMd5 + paramKey), so it changes with the source, the key,
     * the uuid or any parameter.
     */
    fun getUltraResultCachePath(ultraEditParams: UltraEditParams): String {
        val resultName = DigestUtils.hashString(
            TextUtils.concat(getResMd5(), ultraEditParams.getParamKey()).toString()
        )
        val path = AppPaths.getExportCachePath(application) + File.separator + resultName
        Logger2.log(TAG, "getUltraResultCachePath = $path")
        return path
    }

    /**
     * The steps run in a fixed order. Params are copied, and INIT and notifyCreated are sent,
     * before the bitmap is checked, so a bad bitmap fails after creation. The cache check runs
     * before the network check, so cached results are delivered without a connection.
     */
    fun processUltra(
        ultraEditParams: UltraEditParams, bitmap: Bitmap?, bitmapName: String?, key: String?
    ) {
        Logger2.log(
            TAG,
            "processUltra params = " + ultraEditParams.getParamKey()
        )
        // A second call while a task is running is ignored, with no callback.
        if (running) {
            return
        }
        if (!ultraEditParams.isValid()) {
            Logger2.log(
                TAG,
                "processUltra: invalid params, modelType = " + ultraEditParams.modelType
            )
            notifyFailure(AITaskResponseCode.FAILED_CUSTOM_FILE_INVALID)
            return
        }
        editParams.setEditParams(ultraEditParams)
        taskStatus = AITaskState.INIT
        notifyCreated()
        if (!ImageUtils.isValid(bitmap)) {
            notifyFailure(AITaskResponseCode.FAILED_CUSTOM_FILE_INVALID)
            return
        }
        updateSource(key, bitmap)
        val ultraResultCachePath: String =
            getUltraResultCachePath(editParams)
        // A cached result for these params is delivered without a cloud task.
        if (CheckUtils.fileExists(ultraResultCachePath)) {
            // On a cache hit, notifyCreated is sent a second time, and the cached path is
            // delivered with an empty second argument.
            notifyCreated()
            taskStatus = AITaskState.TASK_CACHE_SUCCESS
            notifySuccess(ultraResultCachePath, "")
            return
        }
        if (!ColorUtils.isNetworkConnected(application)) {
            notifyFailure(AITaskResponseCode.FAILED_CUSTOM_NO_NETWORK)
            return
        }
        // A single upload entry, keyed by the task type, carries the bitmap, its name suffix
        // (empty when null) and the uuid.
        val uploadInfoList: MutableList<UploadInfo<Bitmap>> = ArrayList()
        val uploadInfo = UploadInfo<Bitmap>(null)
        uploadInfo.key = getTaskType()
        uploadInfo.content = bitmap
        uploadInfo.suffix = bitmapName ?: ""
        uploadInfo.setUuid(uuid)
        uploadInfoList.add(uploadInfo)
        // getResolution reads the bitmap that updateSource just stored. When the validator returns
        // true, the task fails with the resolution error code.
        if (ResolutionValidator.isValidResolution(getResolution())) {
            notifyFailure(AITaskResponseCode.FAILED_CUSTOM_RESOLUTION_ERROR)
            return
        }
        createTask(uploadInfoList)
    }

    /**
     * Copies the downloaded file to the export-cache path, which is what lets hasCachedResult and
     * processUltra find it next time. Invalid params, an empty path or a missing file leave the
     * cache untouched.
     */
    override fun handleResult(resultPath: String, dstPath: String?) {
        if (!editParams.isValid()) {
            return
        }
        if (TextUtils.isEmpty(resultPath)) {
            return
        }
        val ultraResultCachePath = getUltraResultCachePath(editParams)
        Logger2.log(TAG, "copyUltraResultToCache ultraResultCachePath = $ultraResultCachePath")
        val uploadedFile = File(resultPath)
        if (uploadedFile.exists()) {
            FileUtils.copyFile(uploadedFile, File(ultraResultCachePath))
        }
    }

    /**
     * The result path is <export>/<resMd5>/<taskType>/<last url segment>, and the folder is
     * created before the path is returned.
     */
    override fun resolveFile(params: CloudAITaskParams, url: String): File {
        val filePath = AppPaths.getExportPath(application)
        val fileName = url.substring(url.lastIndexOf("/"))
        val resultName = params.getResMd5() + "/" + getTaskType()
        val downloadFile = File(filePath, resultName)
        if (!downloadFile.exists()) {
            downloadFile.mkdirs()
        }
        val zipFile = File(downloadFile.absolutePath, fileName)
        if (TextUtils.equals(getTaskType(), "solov2")) {
            val zipName = zipFile.getName()
            val baseName = zipName.substring(0, zipName.lastIndexOf("."))
            return File(zipFile.getParentFile().absolutePath, "$baseName.zip")
        }
        return zipFile
    }

    override fun isCloudTask(): Boolean {
        return !DebugFlags.isRelease && PrefsHelper.readPrefBoolean(
            AppApplication.appContext!!,
            "AppData",
            "getInstance(...)",
            "isEnhanceUltraEditTest",
            false
        )
    }

    /**
     * Works as in the remove processors, except that TASK_QUERY_FAILED is also left as it is. Any
     * other state is cancelled, set to status 6 and reported with -10003.
     */
    override fun onResume() {
        if (taskStatus == AITaskState.INIT) {
            return
        }
        if (taskStatus == AITaskState.TASK_DOWNLOAD_SUCCESS) {
            return
        }
        if (taskStatus == AITaskState.TASK_CACHE_SUCCESS) {
            return
        }
        if (taskStatus == AITaskState.TASK_DOWNLOAD_FAILED) {
            return
        }
        if (taskStatus == AITaskState.TASK_QUERY_FAILED) {
            return
        }
        cancelTask()
        taskStatus = 6
        notifyFailure(-10003)
    }

    /**
     * Recycles resultBitmap when the task begins, after which that bitmap must not be drawn.
     */
    override fun onBegin() {
        ImageUtils.recycleBitmap(resultBitmap)
    }

    override fun onResultsReady(
        results: List<CacheHit>,
        params: CloudAITaskParams
    ) {
        super.onResultsReady(results, params)
        // Only the first result is used: its path becomes resUrl, and the expand data is cleared.
        val iterator = results.iterator()
        if (iterator.hasNext()) {
            val resPath = iterator.next().resolvePath()
            // An empty path returns before the recycle below, so resultBitmap stays alive in that
            // case.
            if (TextUtils.isEmpty(resPath)) {
                return
            }
            params.setResUrl(resPath)
            Logger2.log(TAG, "originalPath = $resPath")
            params.setExpand(null)
        }
        // The source bitmap is released once its upload path is known. If srcMd5 was already
        // computed, it keeps the result key unchanged afterwards.
        ImageUtils.recycleBitmap(resultBitmap)
    }
}
