/*
 * Runs a cloud hair edit on one bitmap. processHairEdit stores the params and the bitmap, reports
 * a cached result if one is found, and otherwise uploads the bitmap through createTask.
 * onResultsReady adds hair color or hair edit extras to the request. resolveFile places downloads
 * under the hair folder, and handleResult copies the downloaded file into the hair result cache.
 * The resource hash, task type and cache paths all come from hairEditParams and srcBitmap, so
 * processHairEdit must set those two fields before any getter runs.
 */
package app.ai.task

import android.graphics.Bitmap
import android.text.TextUtils
import evvanex.CacheHit
import evvanex.UploadInfo
import report.DebugFlags
import app.image.ColorUtils
import app.image.DigestUtils
import app.image.FileUtils
import app.image.ImageUtils
import logging.Logger2
import app.util2.AppLogger
import app.util2.PrefsHelper
import cloud.ai.CacheManager
import cloud.ai.ResolutionValidator
import com.applovin.impl.sdk.CheckUtils
import com.alnolix.midaza.AppApplication
import com.alnolix.midaza.net.could_ai.bean.AiExpandData
import com.alnolix.midaza.net.could_ai.bean.CloudAITaskParams
import com.alnolix.midaza.net.could_ai.bean.HairEditParams
import com.alnolix.midaza.server.AppPaths
import java.io.File
import com.alnolix.midaza.net.could_ai.bean.AITaskResponseCode
import com.alnolix.midaza.net.could_ai.bean.AITaskState

class AiHairTaskProcessor : BaseAiTaskProcessor() {

    /**
     * Both lateinit fields are assigned only in processHairEdit; reading either one earlier,
     * through any getter here, throws UninitializedPropertyAccessException.
     */
    lateinit var hairEditParams: HairEditParams
    lateinit var srcBitmap: Bitmap

    /**
     * Copies the downloaded result to getHairResultCachePath, so a later processHairEdit with the
     * same bitmap and params finds it; invalid params, an empty path or a missing source file mean
     * nothing is copied.
     */
    override fun handleResult(
        originalPath: String,
        extra: String?,
    ) {
        if (hairEditParams.isParamValid()) {
            if (!TextUtils.isEmpty(originalPath)) {
                val destFilePath = getHairResultCachePath()
                Logger2.info("copyHairResultToCache", "destFilePath = $destFilePath")
                val originalFile = File(originalPath)
                if (originalFile.exists()) {
                    FileUtils.copyFile(originalFile, File(destFilePath))
                }
            }
        }
    }

    override fun getResId(): String = getTaskType()

    /**
     * Walks the results in order and stops at the first one whose resolved path is empty. For a
     * hair color model the loop keeps going, so the last result's path and extras are the ones
     * left on params; for a hair edit type it returns after the first result.
     */
    override fun onResultsReady(
        uploadResults: List<CacheHit>,
        params: CloudAITaskParams,
    ) {
        super.onResultsReady(uploadResults, params)
        for (uploadResult in uploadResults) {
            val originalPath = uploadResult.resolvePath()
            if (!TextUtils.isEmpty(originalPath)) {
                params.setResUrl(originalPath)
                Logger2.info("AiHairTaskProcessor", "originalPath = $originalPath")
            } else {
                break
            }
            if (hairEditParams.isHairColor()) {
                val expandData = AiExpandData.HairColorExpandData()
                expandData.hairStyle = hairEditParams.hairEditType
                params.setExpand(expandData)
            } else if (hairEditParams.isHairEditType()) {
                val expandData = AiExpandData.HairExpandData()
                // A strength of zero or less is not copied, so the extra keeps whatever strength
                // it was created with.
                if (hairEditParams.strength > 0) {
                    expandData.strength = hairEditParams.strength
                }
                expandData.faceBox = hairEditParams.faceBox
                params.setExpand(expandData)
                return
            }
        }
    }

    override fun resolveFile(
        params: CloudAITaskParams,
        item: String,
    ): File {
        // Downloads land in hair path/resMd5/taskType/name. item must contain a slash, which
        // substring keeps, so "a/b/res.png" gives "/res.png"; with no slash, lastIndexOf returns
        // -1 and substring throws.
        val resourceBasePath = AppPaths.getHairPath(application)
        val defaultName = item.substring(item.lastIndexOf("/"))
        val hrFolder =
            File(resourceBasePath, "${params.getResMd5()}/${getTaskType()}")
        if (!hrFolder.exists()) {
            hrFolder.mkdirs()
        }
        val outputFile = File(hrFolder.absolutePath, defaultName)
        if (TextUtils.equals(getTaskType(), "solov2")) {
            val fileName = outputFile.name
            val lastDotIndex = fileName.lastIndexOf(".")
            val zipFileName = fileName.substring(0, lastDotIndex) + ".zip"
            return File(outputFile.parentFile.absolutePath, zipFileName)
        }
        return outputFile
    }

    /**
     * Reports the bitmap's byte count, or 0 when the bitmap is not valid.
     */
    override fun getResSize(): Long {
        if (!ImageUtils.isValid(srcBitmap)) {
            return 0L
        }
        return ImageUtils.getByteCount(srcBitmap).toLong()
    }

    /**
     * Prefers the params' content type and falls back to the task type when it is empty.
     */
    override fun getTaskTypeName(): String {
        val contentType = hairEditParams.getContentType()
        if (!TextUtils.isEmpty(contentType)) {
            return contentType
        }
        return getTaskType()
    }

    override fun getModelType(): String = hairEditParams.hairEditType

    /**
     * Formats the size as width*height, so a 1080 by 1920 bitmap gives "1080*1920"; an invalid
     * bitmap gives an empty string.
     */
    override fun getResolution(): String {
        if (!ImageUtils.isValid(srcBitmap)) {
            return ""
        }
        return "${srcBitmap.width}*${srcBitmap.height}"
    }

    /**
     * Hashes the bitmap hash, uuid and edit-param key together, so a change in any one of them
     * yields a new key and misses earlier cache entries; an invalid bitmap gives an empty string.
     */
    override fun getResMd5(): String {
        if (!ImageUtils.isValid(srcBitmap)) {
            return ""
        }
        val bitmapKey = DigestUtils.hashBitmap(srcBitmap)
        val paramsKey = hairEditParams.getHairEditParamKey()
        val md5Key = bitmapKey + uuid + paramsKey
        return DigestUtils.hashString(md5Key)
    }

    override fun getTaskType(): String {
        val hairEditType = getModelType()
        val isTest = isCloudTask()
        // All color models share one type, so "tiaoran" maps to "haircolor", and any unlisted
        // model falls to "hairedit"; each choice gets a "-test" suffix when isCloudTask is true.
        val taskType = when (hairEditType) {
            "jinzong", "tiaoran", "mihui", "chunjin", "chunyin" ->
                if (isTest) "haircolor-test" else "haircolor"
            // 直发
            "hairstyle-straight" ->
                if (isTest) "hairstyle-straight-test"
                else "hairstyle-straight"

            // BOB头
            "hairstyle-bob" ->
                if (isTest) "hairstyle-bob-test"
                else "hairstyle-bob"

            // 鱼尾卷
            "hairstyle-fishtail" ->
                if (isTest) "hairstyle-fishtail-test"
                else "hairstyle-fishtail"

            else -> if (isTest) "hairedit-test" else "hairedit"
        }
        Logger2.info("AiHairTaskProcessor", "getTaskType = $taskType")
        return taskType
    }

    /**
     * True only in non-release builds whose isHairEditTest preference is set, which switches
     * getTaskType to the "-test" variants.
     */
    override fun isCloudTask(): Boolean =
        !DebugFlags.isRelease && PrefsHelper.readPrefBoolean(
            AppApplication.appContext!!,
            "AppData",
            "getInstance(...)",
            "isHairEditTest",
            false
        )


    /**
     * Does nothing while a task is running. The fields are stored and the created notification is
     * sent before validation, so an invalid bitmap or invalid params still produce a created
     * notification followed by a failure.
     */
    fun processHairEdit(
        hairEditParams: HairEditParams,
        bitmap: Bitmap
    ) {
        Logger2.debug("processHairEdit", hairEditParams)
        if (running) {
            return
        }
        this.hairEditParams = hairEditParams
        this.srcBitmap = bitmap
        taskStatus = AITaskState.INIT
        notifyCreated()

        if (!ImageUtils.isValid(srcBitmap)) {
            notifyFailure(AITaskResponseCode.FAILED_CUSTOM_FILE_INVALID)
            return
        }
        if (!hairEditParams.isParamValid()) {
            notifyFailure(AITaskResponseCode.FAILED_CUSTOM_FILE_INVALID)
            return
        }

        // The lookup key is hash(resMd5 + taskType); the CacheManager entry is dropped when it is
        // empty or its file no longer exists.
        val cacheKey = DigestUtils.hashString(TextUtils.concat(getResMd5(), getTaskType()).toString())
        var cachePath: String? = CacheManager.getInstance().cache.get(cacheKey)
        if (TextUtils.isEmpty(cachePath) || !CheckUtils.fileExists(cachePath)) {
            cachePath = null
        }
        // Success needs a non-empty cached path and CheckUtils.fileExists passing for the hair cache path as
        // well. The cached path, not the hair cache copy, is what gets reported.
        if (!TextUtils.isEmpty(cachePath) &&
            CheckUtils.fileExists(getHairResultCachePath())
        ) {
            taskStatus = AITaskState.TASK_CACHE_SUCCESS
            notifySuccess(cachePath!!, "")
            return
        } else if (!ColorUtils.isNetworkConnected(application)) {
            notifyFailure(AITaskResponseCode.FAILED_CUSTOM_NO_NETWORK)
            return
        }

        // Builds one upload entry keyed by the task type, which sends the source bitmap with a
        // .jpg suffix tagged with this processor's uuid.
        val uploadKeys: MutableList<UploadInfo<Bitmap>> = ArrayList<UploadInfo<Bitmap>>()
        val uploadInfo = UploadInfo<Bitmap>(null)
        uploadInfo.key = getTaskType()
        uploadInfo.content = srcBitmap
        uploadInfo.suffix = ".jpg"
        uploadInfo.setUuid(uuid)
        uploadKeys.add(uploadInfo)

        if (ResolutionValidator.isValidResolution(getResolution())) {
            notifyFailure(AITaskResponseCode.FAILED_CUSTOM_RESOLUTION_ERROR)
            return
        }
        createTask(uploadKeys)
    }

    /**
     * Hashes resMd5 together with the edit-param key a second time and appends the result to the
     * hair cache folder; this method does not create that folder.
     */
    fun getHairResultCachePath(): String {
        val resMd5 = getResMd5()
        val keyMd5 = DigestUtils.hashString(resMd5 + hairEditParams.getHairEditParamKey())
        val cacheFolderPath = AppPaths.getHairCachePath(application)
        val cachePath = cacheFolderPath + File.separator + keyMd5
        AppLogger.log("getHairResultCachePath = ", cachePath, "AiHairTaskProcessor")
        return cachePath
    }

    override fun onResume() {
        val status = taskStatus
        // Only a task that is still in flight is cancelled and reported as failed.
        if (status == AITaskState.INIT || status == AITaskState.TASK_DOWNLOAD_SUCCESS ||
            status == AITaskState.TASK_CACHE_SUCCESS || status == AITaskState.TASK_DOWNLOAD_FAILED || status == AITaskState.TASK_QUERY_FAILED
        ) {
            return
        }
        cancelTask()
        taskStatus = 6
        notifyFailure(-10003)
    }
}
