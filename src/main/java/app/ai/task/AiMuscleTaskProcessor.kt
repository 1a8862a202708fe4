/*
 * Runs a cloud muscle edit on one bitmap with an optional mask key. processMuscle copies the edit
 * params into muscleParams and stores the input through setInput. It then either reports a cached
 * result through processFromCache or uploads the bitmap through createTask. The resource hash
 * combines a memoized bitmap hash, the mask key hash, uuid and the param key, and it names both
 * the download folder and the copied result file under .muscle/.cache. checkCachedResult and
 * deleteCachedResult use the same derivation, but they also overwrite muscleParams and the input,
 * which changes what later getters return.
 */
package app.ai.task

import android.graphics.Bitmap
import android.text.TextUtils
import evvanex.CacheHit
import evvanex.UploadInfo
import report.DebugFlags
import app.image.CacheFolderUtils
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
import com.alnolix.midaza.net.could_ai.bean.MuscleEditParams
import java.io.File
import com.alnolix.midaza.net.could_ai.bean.AITaskResponseCode
import com.alnolix.midaza.net.could_ai.bean.AITaskState

class AiMuscleTaskProcessor : BaseAiTaskProcessor() {
    override fun onBegin() {

    }
    val typeName: String = "Muscle"

    /** The muscle task is a paid one: it runs for unlocked (Pro) users only (GUESS: always paid). */
    val isPaid = true

    /**
     * This one instance is the shared edit state: every entry point copies the caller's params
     * into it through setEditParams instead of replacing it.
     */
    val muscleParams = MuscleEditParams()

    lateinit var inputBitmap: Bitmap
    /**
     * Memo of inputBitmap's hash, filled lazily by buildParamMd5 and cleared by setInput; the
     * maskKey field below is the key this memo belongs to.
     */
    var bitmapMd5: String = ""
    var maskKey: String = ""

    /**
     * Copies the download into getResultCachePath so that processFromCache and checkCachedResult
     * can find it later; invalid params, an empty path or a missing source file mean nothing is
     * copied.
     */
    override fun handleResult(
        originalPath: String,
        extra: String?,
    ) {

        if (muscleParams.isValid()) {
            if (!TextUtils.isEmpty(originalPath)) {
                val muscleResultCacheCopyPath = getResultCachePath(muscleParams)
                Logger2.info(
                    "AiMuscleTaskProcessor",
                    "copyMuscleResultToCache muscleResultCacheCopyPath = $muscleResultCacheCopyPath"
                )
                val originalFile = File(originalPath)
                if (originalFile.exists()) {
                    FileUtils.copyFile(originalFile, File(muscleResultCacheCopyPath))
                }
            }
        }
    }

    /**
     * The hash memo lasts only while the same non-empty mask key keeps coming in; an empty key or
     * a new key clears it. With an unchanged key, a different bitmap keeps the old hash, so
     * callers must change the key whenever the image content changes.
     */
    fun setInput(maskKey: String, bitmap: Bitmap) {
        if (maskKey.isEmpty()) {
            inputBitmap = bitmap
            bitmapMd5 = ""
            this.maskKey = ""
            return
        }
        if (this.maskKey != maskKey) {
            bitmapMd5 = ""
            this.maskKey = maskKey
        }
        inputBitmap = bitmap
    }


    /**
     * Each result with a non-empty path gets the body part and intensity extras. The loop stops at
     * the first empty path, and when there are several results the last one processed sets the
     * request's URL and extras.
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
                Logger2.info("AiMuscleTaskProcessor", "originalPath = $originalPath")
            } else {
                break
            }
            val expandData = AiExpandData.MuscleExpandData()
            expandData.humanPart = muscleParams.humanPart
            expandData.intensity = muscleParams.intensity
            params.setExpand(expandData)
            params.setResUrl(originalPath)
        }
    }

    override fun resolveFile(
        params: CloudAITaskParams,
        item: String,
    ): File {
        // Downloads go to cache folder/.muscle/resMd5/taskType/name. item must contain a slash,
        // which the name keeps, so "a/b/res.png" gives "/res.png"; with no slash, substring throws
        // on the -1 index.
        val resourceBasePath = CacheFolderUtils.getCacheFolder(application) + File.separator + ".muscle"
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

    override fun getResSize(): Long {
        if (!ImageUtils.isValid(inputBitmap)) {
            return 0L
        }
        return ImageUtils.getByteCount(inputBitmap).toLong()
    }

    override fun getTaskTypeName(): String {
        return typeName
    }

    override fun getModelType(): String {
        return "muscle"
    }

    override fun getResolution(): String {
        if (!ImageUtils.isValid(inputBitmap)) {
            return ""
        }
        return "${inputBitmap.width}*${inputBitmap.height}"
    }

    /**
     * Delegates to buildParamMd5 with the shared muscleParams, so the result depends on the most
     * recent setInput and setEditParams calls.
     */
    override fun getResMd5(): String {
        return buildParamMd5(muscleParams)
    }

    override fun getResId(): String {
        return getTaskType()
    }

    /**
     * Returns "muscle-test" when isCloudTask holds and "muscle" otherwise.
     */
    override fun getTaskType(): String {
        val taskType =
            if (isCloudTask()) "muscle-test" else "muscle"
        Logger2.info("AiMuscleTaskProcessor", "getTaskType = $taskType")
        return taskType
    }

    /**
     * True only in non-release builds whose isMuscleTest preference is set.
     */
    override fun isCloudTask(): Boolean =
        !DebugFlags.isRelease && PrefsHelper.readPrefBoolean(
            AppApplication.appContext!!,
            "AppData",
            "getInstance(...)",
            "isMuscleTest",
            false
        )

    /**
     * Loads the params and input as a side effect, then reports whether the copied result file
     * exists; an invalid bitmap returns false, but only after muscleParams has already been
     * replaced.
     */
    fun checkCachedResult(
        editParams: MuscleEditParams,
        input: Bitmap,
        maskKey: String
    ): Boolean {
        muscleParams.setEditParams(editParams)
        if (!ImageUtils.isValid(input)) {
            return false
        }
        setInput(maskKey, input)
        val resultCachePath = getResultCachePath(muscleParams)
        Logger2.info("AiMuscleTaskProcessor", "checkCacheCopyMuscleResult muscleResultCacheCopyPath = $resultCachePath")
        return File(resultCachePath).exists()
    }

    /**
     * Loads state the same way as checkCachedResult; returns true only when the file existed and
     * File.delete succeeded.
     */
    fun deleteCachedResult(
        editParams: MuscleEditParams,
        input: Bitmap,
        maskKey: String
    ): Boolean {
        muscleParams.setEditParams(editParams)
        if (!ImageUtils.isValid(input)) {
            return false
        }
        setInput(maskKey, input)
        val resultCachePath = getResultCachePath(muscleParams)
        Logger2.info("AiMuscleTaskProcessor", "deleteCacheCopyMuscleResult muscleResultCacheCopyPath = $resultCachePath")
        val resultCacheFile = File(resultCachePath)
        if (resultCacheFile.exists()) {
            return resultCacheFile.delete()
        }
        return false
    }

    /**
     * The param key comes from editParams, while the bitmap and mask parts come from instance
     * state. If inputBitmap was never set, isValid throws UninitializedPropertyAccessException. An
     * invalid bitmap with no memo returns an empty string, and getResultCachePath still builds a
     * path from the param key alone.
     */
    fun buildParamMd5(editParams: MuscleEditParams): String {
        if (bitmapMd5.isEmpty()) {
            if (!ImageUtils.isValid(inputBitmap)) {
                return ""
            }
            bitmapMd5 = DigestUtils.hashBitmap(inputBitmap)
        }
        // An empty mask key adds nothing, so a masked run and an unmasked run of the same bitmap
        // and params get different keys.
        val maskValue = if (maskKey.isEmpty()) {
            ""
        } else {
            DigestUtils.hashString(maskKey)
        }
        val keyMd5 = bitmapMd5 + maskValue + uuid + editParams.getParamKey()
        return DigestUtils.hashString(keyMd5)
    }

    fun getResultCachePath(editParams: MuscleEditParams): String {
        val md5Key = buildParamMd5(editParams)
        // The param key is hashed in a second time, which makes the file name hash(hash(bitmap +
        // mask + uuid + key) + key).
        val keyMd5 = DigestUtils.hashString(md5Key + editParams.getParamKey())
        val cacheFolder = CacheFolderUtils.getCacheFolder(application)
        val separator = File.separator
        val cacheFolderPath = cacheFolder + separator + ".muscle" + separator + ".cache"
        // Called on every path lookup, including the existence-only check in checkCachedResult.
        FileUtils.ensureDirectory(cacheFolderPath)
        val cachePath = "${cacheFolderPath}${separator}$keyMd5"
        AppLogger.log("getMuscleResultCacheCopyPath = ", cachePath, "AiMuscleTaskProcessor")
        return cachePath
    }

    /**
     * Does nothing while a task is running. Unlike the hair flow, the caller chooses the upload
     * suffix, and muscleParams is updated before the bitmap check, so a rejected call still
     * changes the shared params.
     */
    fun processMuscle(
        editParams: MuscleEditParams,
        input: Bitmap,
        suffix: String,
        maskKey: String
    ) {
        AppLogger.log("processMuscle params = ", editParams.getParamKey(), "AiMuscleTaskProcessor")
        if (running) {
            return
        }
        muscleParams.setEditParams(editParams)
        taskStatus = AITaskState.INIT
        notifyCreated()
        if (!ImageUtils.isValid(input)) {
            notifyFailure(AITaskResponseCode.FAILED_CUSTOM_FILE_INVALID)
            return
        }
        setInput(maskKey, input)
        // A cache hit sends its own success notification and ends the call here; the network is
        // checked only on a miss, so cached results work offline.
        if (processFromCache(muscleParams)) {
            return
        } else if (!ColorUtils.isNetworkConnected(application)) {
            notifyFailure(AITaskResponseCode.FAILED_CUSTOM_NO_NETWORK)
            return
        }

        val uploadKeys: MutableList<UploadInfo<Bitmap>> = ArrayList<UploadInfo<Bitmap>>()
        val uploadInfo = UploadInfo<Bitmap>(null)
        uploadInfo.key = getTaskType()
        uploadInfo.content = input
        uploadInfo.suffix = suffix
        uploadInfo.setUuid(uuid)
        uploadKeys.add(uploadInfo)

        if (ResolutionValidator.isValidResolution(getResolution())) {
            notifyFailure(AITaskResponseCode.FAILED_CUSTOM_RESOLUTION_ERROR)
            return
        }
        createTask(uploadKeys)
    }

    /**
     * Sets taskStatus to 13, a value onResume leaves alone, before notifying. It prefers the
     * cache-manager path stored under hash(paramMd5 + taskType) when CheckUtils.fileExists passes for it.
     * Otherwise it reports the copied result file.
     */
    fun processFromCache(editParams: MuscleEditParams): Boolean {
        val resultCachePath = getResultCachePath(editParams)
        Logger2.info("AiMuscleTaskProcessor", "processMuscleCache muscleResultCacheCopyPath = $resultCachePath")
        if (File(resultCachePath).exists()) {
            taskStatus = AITaskState.TASK_CACHE_SUCCESS
            // Hashes with muscleParams rather than editParams; processMuscle passes muscleParams
            // itself, so in that flow the two are the same object.
            val md5Key = buildParamMd5(muscleParams)
            // The key is hash(resMd5 + taskType), the same scheme the hair processor uses for its
            // CacheManager lookup.
            val keyMd5 = DigestUtils.hashString(md5Key + getTaskType())
            val cache = CacheManager.getInstance().cache
            var cachePath: String? = cache.get(keyMd5)
            if (TextUtils.isEmpty(cachePath) || !CheckUtils.fileExists(cachePath)) {
                cachePath = null
            }
            notifySuccess(cachePath ?: resultCachePath, "")
            return true
        }
        return false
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
