/*
 * Runs a relight AI task in flash, hairlight or backlight mode. processRelight validates the
 * parameters and bitmap and checks the network. It then returns a cached result if one exists;
 * otherwise it passes a single UploadInfo to createTask. onResultsReady writes each hit's local
 * path into the task parameters, and handleResult copies the downloaded result into a cache keyed
 * by the bitmap hash, uuid and parameter key. inputBitmap is lateinit, so processRelight must
 * assign it before getResMd5, getResolution or getResSize run.
 */
package app.ai.task

import android.graphics.Bitmap
import android.text.TextUtils
import evvanex.CacheHit
import evvanex.UploadInfo
import app.image.CacheFolderUtils
import app.image.ColorUtils
import app.image.DigestUtils
import app.image.FileUtils
import app.image.ImageUtils
import app.util2.AppLogger
import app.util2.PrefsHelper
import cloud.ai.ResolutionValidator
import com.applovin.impl.sdk.CheckUtils
import com.alnolix.midaza.AppApplication
import com.alnolix.midaza.net.could_ai.bean.AiExpandData
import com.alnolix.midaza.net.could_ai.bean.CloudAITaskParams
import com.alnolix.midaza.net.could_ai.bean.RelightEditParams
import report.DebugFlags
import logging.Logger2
import java.io.File
import com.alnolix.midaza.net.could_ai.bean.AITaskResponseCode
import com.alnolix.midaza.net.could_ai.bean.AITaskState

class RelightTaskProcessor : BaseAiTaskProcessor() {

    /**
     * Filled by setEditParams in processRelight. Its mode drives both the task type and the model
     * type.
     */
    private val editParams = RelightEditParams()
    /**
     * Reading this lateinit field before processRelight assigns it throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var inputBitmap: Bitmap
    /**
     * Cached hash of the bitmap pixels. processRelight clears it for each new bitmap.
     */
    private var pathHash = ""
    /**
     * Returned by getTaskTypeName in place of the mode-based task type.
     */
    private val name = "Relight"

    override fun onBegin() {
        ImageUtils.recycleBitmap(inputBitmap)
    }

    override fun getTaskType(): String {
        val isTest = isCloudTask()
        // An unknown mode falls back to flash, and test builds add a -test suffix. For example,
        // mode hairlight with the test flag gives hairlight-test.
        val taskType = if (isTest) when (editParams.mode) {
            "flash" -> "flash-test"
            "hairlight" -> "hairlight-test"
            "backlight" -> "backlight-test"
            else -> "flash-test"
        } else when (editParams.mode) {
            "flash" -> "flash"
            "hairlight" -> "hairlight"
            "backlight" -> "backlight"
            else -> "flash"
        }
        Logger2.log("AiRelightTaskProcessor", "getTaskType = $taskType")
        return taskType
    }

    override fun isCloudTask(): Boolean {
        // Reads the isRelightTest preference only in non-release builds, where
        // AppApplication.appContext must be set or !! throws.
        return !DebugFlags.isRelease &&
                PrefsHelper.readPrefBoolean(AppApplication.appContext!!, "AppData", "getInstance(...)", "isRelightTest", false)
    }

    override fun getResId(): String = getTaskType()

    override fun getTaskTypeName(): String {
        return name
    }

    override fun getModelType(): String = editParams.mode

    override fun getResMd5(): String {
        // Cache key built from the input bitmap hash, the task uuid and the parameter key.
        if (pathHash.isEmpty()) {
            // An invalid bitmap yields an empty key, and pathHash stays empty so a later call
            // tries again.
            if (!ImageUtils.isValid(inputBitmap)) return ""
            // Hashes the bitmap content rather than a path, so the same pixels with the same uuid
            // and params map to the same cache entry.
            pathHash = DigestUtils.hashBitmap(inputBitmap)
        }
        val paramKey = editParams.getParamKey()
        return DigestUtils.hashString(TextUtils.concat(pathHash, uuid, paramKey).toString())
    }

    override fun getResolution(): String {
        if (!ImageUtils.isValid(inputBitmap)) return ""
        return "${inputBitmap.width}*${inputBitmap.height}"
    }

    override fun getResSize(): Long {
        if (!ImageUtils.isValid(inputBitmap)) {
            return 0
        }
        return ImageUtils.getByteCount(inputBitmap).toLong()
    }

    override fun handleResult(resultPath: String, traceId: String?) {
        // Invalid parameters or an empty path skip the copy. A missing result file is skipped
        // silently.
        if (!editParams.isValid() || TextUtils.isEmpty(resultPath)) {
            return
        }
        val relightResultCachePath = getRelightResultCachePath(editParams)
        Logger2.log("AiRelightTaskProcessor", "copyRelightResultToCache relightResultCachePath = $relightResultCachePath")
        val localResultFile = File(resultPath)
        if (localResultFile.exists()) {
            FileUtils.copyFile(localResultFile, File(relightResultCachePath))
        }
    }

    override fun resolveFile(params: CloudAITaskParams, originalPath: String): File {
        val relightDir = "${CacheFolderUtils.getCacheFolder(application)}${File.separator}" +
                ".relight"
        // Keeps the leading slash from the last '/'. A path with no '/' makes substring(-1) throw.
        val path = originalPath.substring(originalPath.lastIndexOf("/"))
        val downloadDir = File(relightDir, "${params.resMd5}/${getTaskType()}")
        if (!downloadDir.exists()) downloadDir.mkdirs()
        val file = File(downloadDir.absolutePath, path)

        // Only the solov2 type has its file renamed to a .zip extension.
        if (!TextUtils.equals(getTaskType(), "solov2")) {
            return file
        }

        val renameFile =
            file.name.substring(0, file.name.lastIndexOf(".")) + ".zip"
        return File(file.parentFile.absolutePath, renameFile)
    }

    override fun onResultsReady(results: List<CacheHit>, params: CloudAITaskParams) {
        super.onResultsReady(results, params)
        // Each hit overwrites resUrl and expand, so the last hit with a non-empty path decides
        // them. An empty path ends the whole call, skipping any later hits and the recycle below.
        for (result in results) {
            val localPath = result.resolvePath()
            if (TextUtils.isEmpty(localPath)) {
                return
            }
            params.resUrl = localPath
            Logger2.log("AiRelightTaskProcessor", "originalPath = $localPath")
            // Only flash mode carries expand data, holding the faceRestoration setting; other
            // modes clear it.
            if (editParams.isFlash()) {
                params.expand = AiExpandData.FlashExpandData().apply {
                    faceRestoration = editParams.faceRestoration
                }
            } else {
                params.expand = null
            }
        }

        ImageUtils.recycleBitmap(inputBitmap)
    }

    override fun onResume() {
        // Any task that has not reached one of these states is cancelled and reported as failed.
        when (taskStatus) {
            AITaskState.INIT, AITaskState.TASK_DOWNLOAD_SUCCESS, AITaskState.TASK_CACHE_SUCCESS, AITaskState.TASK_DOWNLOAD_FAILED, AITaskState.TASK_QUERY_FAILED -> return
        }
        cancelTask()
        taskStatus = 6
        notifyFailure(-10003)
    }

    fun processRelight(
        relightEditParams: RelightEditParams,
        bitmap: Bitmap,
        cropPath: String,
    ) {
        AppLogger.log("processRelight params = ", relightEditParams.getParamKey(), "AiRelightTaskProcessor")
        // A call made while a task is running is dropped with no notification.
        if (running) {
            return
        }
        if (!relightEditParams.isValid()) {
            AppLogger.log("processRelight: invalid params, mode = ", relightEditParams.mode, "AiRelightTaskProcessor")
            notifyFailure(AITaskResponseCode.FAILED_CUSTOM_FILE_INVALID)
            return
        }

        // The parameters are stored only after validation. notifyCreated then fires before the
        // bitmap and network checks, so those failures follow a created notification.
        editParams.setEditParams(relightEditParams)
        taskStatus = AITaskState.INIT
        notifyCreated()

        if (!ImageUtils.isValid(bitmap)) {
            notifyFailure(AITaskResponseCode.FAILED_CUSTOM_FILE_INVALID)
            return
        }

        if (!ColorUtils.isNetworkConnected(application)) {
            notifyFailure(AITaskResponseCode.FAILED_CUSTOM_NO_NETWORK)
            return
        }

        // The bitmap and the cleared pathHash must be set before the cache lookup, because
        // getRelightResultCachePath hashes the bitmap through getResMd5.
        this.inputBitmap = bitmap
        pathHash = ""

        val cachePath = getRelightResultCachePath(editParams)
        // When CheckUtils reports that a file exists at the hashed path, the result is served from
        // cache and no upload happens.
        if (CheckUtils.fileExists(cachePath)) {
            taskStatus = AITaskState.TASK_CACHE_SUCCESS
            notifySuccess(cachePath, "")
            return
        }

        val uploadInfos = ArrayList<UploadInfo<Bitmap>>()
        val resultMapInfo = UploadInfo<Bitmap>(null)
        resultMapInfo.key = getTaskType()
        resultMapInfo.content = bitmap
        resultMapInfo.suffix = cropPath
        resultMapInfo.uuid = uuid
        uploadInfos.add(resultMapInfo)

        // The validator receives a string such as "720*1280"; a true result ends the task with a
        // resolution error.
        if (ResolutionValidator.isValidResolution(getResolution())) {
            notifyFailure(AITaskResponseCode.FAILED_CUSTOM_RESOLUTION_ERROR)
            return
        }

        createTask(uploadInfos)
    }

    /**
     * The path is <cache>/.relight/.cache/<hash of resMd5 and param key>. The directory goes
     * through FileUtils.ensureDirectory on every call, before the path is returned.
     */
    fun getRelightResultCachePath(relightEditParams: RelightEditParams): String {
        val md5 = DigestUtils.hashString(TextUtils.concat(getResMd5(), relightEditParams.getParamKey()).toString())
        val dir =
            "${CacheFolderUtils.getCacheFolder(application)}${File.separator}" +
                    ".relight${File.separator}" +
                    ".cache"
        FileUtils.ensureDirectory(dir)
        val refineResultCachePath = StringBuilder()
            .append(dir)
            .append(File.separator)
            .append(md5)
            .toString()
        AppLogger.log("getRelightResultCachePath = ", refineResultCachePath, "AiRelightTaskProcessor")
        return refineResultCachePath
    }
}
