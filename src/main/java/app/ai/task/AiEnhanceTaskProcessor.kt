/*
 * Runs an AI enhancement edit on one bitmap. processImageEnhance validates input and reuses a
 * cached result file when one exists for the same source and params; otherwise it queues the
 * bitmap for upload through createTask. onResultsReady turns the enabled options of editParams
 * into an ordered list of pipeline sub-tasks, and handleResult copies the finished file into the
 * cache folder. editParams, srcPath, srcBitmap and bitmapMd5 are shared state read by the cache
 * path, the reported hash and the pipeline, so setSource and editParams must be set before those
 * are computed. In debug builds a preference switches every model key to its "-test" variant.
 */
package app.ai.task

import access.AccessFlagCalculator
import android.graphics.Bitmap
import android.text.TextUtils
import evvanex.CacheHit
import evvanex.UploadInfo
import app.image.CacheFolderUtils
import app.image.ColorUtils
import app.image.DigestUtils
import app.image.FileUtils
import app.image.ImageUtils
import logutil.ConcatLogger
import app.util2.AppLogger
import app.util2.PrefsHelper
import cloud.ai.ResolutionValidator
import com.applovin.impl.sdk.CheckUtils
import com.alnolix.midaza.AppApplication
import com.alnolix.midaza.net.could_ai.bean.AiExpandData
import com.alnolix.midaza.net.could_ai.bean.CloudAITaskParams
import com.alnolix.midaza.net.could_ai.bean.EnhanceEditParams
import report.DebugFlags
import logging.Logger2
import java.io.File
import com.alnolix.midaza.net.could_ai.bean.AITaskResponseCode
import com.alnolix.midaza.net.could_ai.bean.AITaskState

open class AiEnhanceTaskProcessor : BaseAiTaskProcessor() {
    /**
     * Replaced by processImageEnhance and hasCachedResult; handleResult, getResMd5 and
     * onResultsReady read whatever value it last held.
     */
    var editParams: EnhanceEditParams = EnhanceEditParams()
    /**
     * Lazily filled hash of srcBitmap, shared by getParamsMd5 and getResMd5; setSource clears it
     * only when the path changes or is empty.
     */
    var bitmapMd5: String = ""
    var srcBitmap: Bitmap? = null
    var srcPath: String = ""
    var taskLabel: String = "Enhance"
    // The edit mode's folder results are cached in; null keeps the default one.
    var cacheDir: String? = null

    /**
     * Copies the result file into the enhance result cache.
     */
    public final override fun handleResult(resultPath: String, extra: String?) {
        // Uses the stored editParams rather than an argument, so the file lands under the cache
        // key of the params last set, and tryUseCache with the same params and source later finds
        // it.
        val params = editParams
        if (!params.isParamValid()) {
            return
        }
        if (TextUtils.isEmpty(resultPath)) {
            return
        }
        val cachePath = getResultCachePath(params)
        Logger2.log("AiEnhanceTaskProcessor", "copyEnhanceResultToCache enhanceResultCachePath = $cachePath")
        val resultFile = File(resultPath)
        // If the result file is missing nothing is copied and no cache entry appears.
        if (resultFile.exists()) {
            FileUtils.copyFile(resultFile, File(cachePath))
        }
    }

    /**
     * Called when upload succeeds - build the enhancement pipeline.
     */
    public final override fun onResultsReady(results: List<CacheHit>, params: CloudAITaskParams) {
        super.onResultsReady(results, params)
        // An empty path returns at once and keeps whatever earlier results set; each non-empty
        // result overwrites resUrl and the pipeline list, so the last one wins.
        for (result in results) {
            val path = result.resolvePath()
            if (TextUtils.isEmpty(path)) {
                return
            }
            // Must come before the sub-tasks are built, because buildPipelineData copies
            // params.resUrl into each of them.
            params.resUrl = path
            Logger2.log("AiEnhanceTaskProcessor", "onUploadSuccess originalPath = $path")

            val enhanceParams = editParams
            // Sub-tasks are appended in a fixed order: photo, portrait, color, focus, night. For
            // example, with only photo enhance and focus enabled the list is [gfpgan, bgblur], or
            // [gfpgan-test, bgblur-test] when isCloudTask is true.
            val pipelineData = ArrayList<AiExpandData.BasePipelineData>()

            if (enhanceParams.needPhotoEnhance()) {
                val isCloud = isCloudTask()
                pipelineData.add(buildPipelineData(params, if (isCloud) "gfpgan-test" else "gfpgan"))
            }

            if (enhanceParams.needPortraitEnhance()) {
                val portraitData = buildPipelineData(params, if (isCloudTask()) "beauty-test" else "beauty")
                val portraitExpand = AiExpandData.PortraitEnhanceExpandData()
                val portraitParams = enhanceParams.portraitEnhanceParams
                // Without portrait params the expand data keeps its own defaults but is still
                // attached.
                if (portraitParams != null) {
                    portraitExpand.acne = portraitParams.acne
                    portraitExpand.smooth = portraitParams.smooth
                    portraitExpand.wrinkle = portraitParams.wrinkles
                    portraitExpand.darkcircle = portraitParams.darkCircles
                    portraitExpand.whiten = portraitParams.whiten
                    portraitExpand.skinlight = portraitParams.brighten
                    portraitExpand.eyelight = portraitParams.details
                }
                portraitData.expand = portraitExpand
                pipelineData.add(portraitData)
            }

            if (enhanceParams.needColorEnhance()) {
                val colorData = buildPipelineData(params, if (isCloudTask()) "colorboost-test" else "colorboost")
                val expand = AiExpandData.EnhanceExpandData(enhanceParams.colorEnhanceIntensity)
                colorData.expand = expand
                pipelineData.add(colorData)
            }

            if (enhanceParams.needFocus()) {
                val focusData = buildPipelineData(params, if (isCloudTask()) "bgblur-test" else "bgblur")
                val expand = AiExpandData.BGBlurExpandData(enhanceParams.focusIntensity)
                focusData.expand = expand
                pipelineData.add(focusData)
            }

            if (enhanceParams.needNightViewEnhance()) {
                val nightData = buildPipelineData(params, if (isCloudTask()) "lowlight-test" else "lowlight")
                pipelineData.add(nightData)
            }

            params.pipelines = pipelineData
        }
    }

    /**
     * A changed path clears the hash, and an empty path clears it on every call; the same path
     * with a new bitmap keeps the old hash.
     */
    fun setSource(path: String, bitmap: Bitmap?) {
        if (path.isEmpty()) {
            bitmapMd5 = ""
            srcPath = ""
            srcBitmap = bitmap
            return
        }
        if (srcPath != path) {
            bitmapMd5 = ""
            srcPath = path
        }
        srcBitmap = bitmap
    }

    /**
     * Checks if a cached enhancement result exists for these params.
     */
    fun hasCachedResult(params: EnhanceEditParams): Boolean {
        // Side effect: a later handleResult call caches under these params.
        editParams = params
        val cachePath = getResultCachePath(params)
        Logger2.log("AiEnhanceTaskProcessor", "checkCacheEnhanceResult enhanceResultCachePath = $cachePath")
        return File(cachePath).exists()
    }

    /**
     * Builds PipelineExpandData for a single sub-task.
     */
    fun buildPipelineData(params: CloudAITaskParams, key: String): AiExpandData.PipelineExpandData {
        // Each sub-task copies resolution, bucket, URL, hash and VIP type from the shared params
        // and gets access flags computed from its own key.
        val pipelineData = AiExpandData.PipelineExpandData(key)
        pipelineData.useCache = true
        pipelineData.resolution = params.resolution
        pipelineData.bucket = params.bucket
        pipelineData.modelType = 0
        pipelineData.resLength = 10
        // Sent in whole thousands of bytes, truncated: a 48,000,000-byte bitmap gives 48000, and
        // 999 bytes give 0.
        pipelineData.resSize = (getResSize() / 1000).toInt()
        pipelineData.resUrl = params.resUrl
        pipelineData.resolution = params.resolution
        pipelineData.resMd5 = params.resMd5
        pipelineData.vipType = params.vipType
        pipelineData.accessFlags = AccessFlagCalculator.calculate(key, "", accessFlag)
        return pipelineData
    }

    fun getResultCachePath(params: EnhanceEditParams): String {
        ConcatLogger.log(
            "getParamsMd5() = ",
            getParamsMd5(params),
            "; enhanceEditParams.getEnhanceEditParamKey = ",
            params.getEnhanceEditParamKey(),
            "AiEnhanceTaskProcessor"
        )
        // The file name hashes the params hash together with the edit key once more, so a change
        // to the source or to any edit option yields a different file.
        val md5 = DigestUtils.hashString(TextUtils.concat(getParamsMd5(params), params.getEnhanceEditParamKey()).toString())
        val cachePath = getCacheFolder() + File.separator + md5
        AppLogger.log("getEnhanceResultCachePath = ", cachePath, "AiEnhanceTaskProcessor")
        return cachePath
    }

    /**
     * Same formula as getResMd5, but for the given params instead of editParams; with no valid
     * bitmap it returns before any hashing.
     */
    fun getParamsMd5(params: EnhanceEditParams): String {
        if (!ImageUtils.isValid(srcBitmap)) {
            return ""
        }
        if (bitmapMd5.isEmpty()) {
            bitmapMd5 = DigestUtils.hashBitmap(srcBitmap)
        }
        val bitmapHash = bitmapMd5
        val pathHash = if (srcPath.isEmpty()) "" else DigestUtils.hashString(srcPath)
        val paramKey = params.getEnhanceEditParamKey()
        return DigestUtils.hashString(TextUtils.concat(bitmapHash, pathHash, uuid, paramKey).toString())
    }

    open fun getCacheFolder(): String {
        // A set cacheDir replaces the default folder under the work folder; either path goes
        // through FileUtils.ensureDirectory before it is returned.
        val cacheFolder = cacheDir ?: (CacheFolderUtils.getWorkFolder(application) + File.separator + ".enhance" + File.separator + ".cache")
        FileUtils.ensureDirectory(cacheFolder)
        return cacheFolder
    }

    open fun getEnhanceFolder2(): String {
        val folder = CacheFolderUtils.getWorkFolder(application) + File.separator + ".enhance"
        FileUtils.ensureDirectory(folder)
        return folder
    }

    /**
     * On a hit it reports creation, sets TASK_CACHE_SUCCESS, then reports success with the cached
     * path, so the caller must stop and skip the upload when this returns true.
     */
    fun tryUseCache(params: EnhanceEditParams): Boolean {
        val cachePath = getResultCachePath(params)
        if (CheckUtils.fileExists(cachePath)) {
            notifyCreated()
            taskStatus = AITaskState.TASK_CACHE_SUCCESS
            notifySuccess(cachePath, "")
            return true
        }
        return false
    }

    fun processImageEnhance(params: EnhanceEditParams, bitmap: Bitmap?, suffix: String, srcPath: String) {
        Logger2.log("AiEnhanceTaskProcessor", "processImageEnhance $params")
        // A call made while a task runs is ignored and leaves editParams unchanged.
        if (running) {
            return
        }
        // The state is set and creation reported before any check, so even the early failures
        // below follow a created notification.
        taskStatus = AITaskState.INIT
        notifyCreated()
        editParams = params

        if (!ImageUtils.isValid(bitmap)) {
            notifyFailure(AITaskResponseCode.FAILED_CUSTOM_FILE_INVALID)
            return
        }
        if (editParams.isDefault()) {
            Logger2.log("AiEnhanceTaskProcessor", "isTaskAllowed : false, params is default")
            return
        }
        if (bitmap == null) {
            return
        }

        // Must precede tryUseCache, because the cache path hashes srcBitmap and srcPath.
        setSource(srcPath, bitmap)
        if (tryUseCache(params)) {
            return
        }

        // Checked only after the cache, so a cached result is still returned offline.
        if (!ColorUtils.isNetworkConnected(application)) {
            notifyFailure(AITaskResponseCode.FAILED_CUSTOM_NO_NETWORK)
            return
        }

        val uploadList = ArrayList<UploadInfo<Bitmap>>()
        // A single upload entry keyed by getTaskType, which in this class is always pipeline.
        val uploadInfo = UploadInfo<Bitmap>(null)
        uploadInfo.key = getTaskType()
        uploadInfo.content = bitmap
        uploadInfo.suffix = suffix
        uploadInfo.uuid = uuid
        uploadList.add(uploadInfo)

        if (ResolutionValidator.isValidResolution(getResolution())) {
            notifyFailure(AITaskResponseCode.FAILED_CUSTOM_RESOLUTION_ERROR)
            return
        }

        createTask(uploadList)
    }

    public final override fun getResId(): String {
        // The debug cloud mode selects the test key.
        val domainKey = if (isCloudTask()) "pipeline-test" else "pipeline"
        Logger2.log("AiEnhanceTaskProcessor", "getDomainKey = $domainKey")
        return domainKey
    }

    public final override fun resolveFile(params: CloudAITaskParams, urlPath: String): File {
        val enhanceFolder = getEnhanceFolder2()
        // Holds the last segment of urlPath with its leading slash, e.g. "/a.png" from
        // "x/y/a.png", and File joins it under taskFolder. urlPath must contain a '/', or
        // substring(-1) throws.
        val slashIndex = urlPath.substring(urlPath.lastIndexOf("/"))
        // Downloads are grouped first by the source hash and then by task type.
        val md5Path = params.resMd5 + "/" + getTaskType()
        val taskFolder = File(enhanceFolder, md5Path)
        if (!taskFolder.exists()) {
            taskFolder.mkdirs()
        }
        val outputFile = File(taskFolder.absolutePath, slashIndex)
        if (TextUtils.equals(getTaskType(), "solov2")) {
            val fileName = outputFile.name
            val baseName = fileName.substring(0, fileName.lastIndexOf("."))
            return File(outputFile.parentFile.absolutePath, "$baseName.zip")
        }
        return outputFile
    }

    final override fun getResSize(): Long {
        if (!ImageUtils.isValid(srcBitmap)) {
            return 0L
        }
        return ImageUtils.getByteCount(srcBitmap).toLong()
    }

    final override fun getTaskTypeName(): String {
        return taskLabel
    }

    final override fun getTaskType(): String {
        Logger2.log("AiEnhanceTaskProcessor", "getTaskType = pipeline")
        return "pipeline"
    }

    final override fun getModelType(): String {
        return ""
    }

    final override fun getResolution(): String {
        if (!ImageUtils.isValid(srcBitmap)) {
            return ""
        }
        // For example, a 1080 by 1920 bitmap gives "1080*1920".
        return "" + srcBitmap!!.width + "*" + srcBitmap!!.height
    }

    final override fun getResMd5(): String {
        if (!ImageUtils.isValid(srcBitmap)) {
            return ""
        }
        if (bitmapMd5.isEmpty()) {
            bitmapMd5 = DigestUtils.hashBitmap(srcBitmap)
        }
        val bitmapHash = bitmapMd5
        val pathHash = if (srcPath.isEmpty()) "" else DigestUtils.hashString(srcPath)
        val paramKey = editParams.getEnhanceEditParamKey()
        return DigestUtils.hashString(TextUtils.concat(bitmapHash, pathHash, uuid, paramKey).toString())
    }

    /**
     * Release builds always return false; otherwise the isEnhanceEditTest preference decides, with
     * false as its default.
     */
    final override fun isCloudTask(): Boolean {
        return !DebugFlags.isRelease && PrefsHelper.readPrefBoolean(
            AppApplication.appContext!!,
            "AppData",
            "getInstance(...)",
            "isEnhanceEditTest",
            false
        )
    }

    /**
     * Cancels the task and reports a failure unless its state is 0, 11, 13, 12 or 9.
     */
    public final override fun onResume() {
        val status = taskStatus
        if (status != AITaskState.INIT && status != AITaskState.TASK_DOWNLOAD_SUCCESS && status != AITaskState.TASK_CACHE_SUCCESS && status != AITaskState.TASK_DOWNLOAD_FAILED && status != AITaskState.TASK_QUERY_FAILED) {
            cancelTask()
            taskStatus = 6
            notifyFailure(-10003)
        }
    }
}
