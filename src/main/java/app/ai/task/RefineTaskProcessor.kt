/*
 * Runs a face-refine AI task on one bitmap. processRefine validates the parameters and image and
 * tries to answer from on-disk cache. Otherwise it crops a source face patch to cache, checks the
 * network and resolution, and passes a single UploadInfo to createTask. After the download,
 * onResultsReady adds the bounding box, part and landmarks to the task parameters. handleResult
 * then crops a face patch from the result and copies the result into the cache. All three cache
 * paths come from getResMd5 plus the parameter key, so referencePath and editParams must be set
 * before any path is computed.
 */
package app.ai.task

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.RectF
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
import com.alnolix.midaza.net.could_ai.bean.RefineEditParams
import com.alnolix.midaza.server.AppPaths
import report.DebugFlags
import logging.Logger2
import java.io.File
import com.alnolix.midaza.net.could_ai.bean.AITaskResponseCode
import com.alnolix.midaza.net.could_ai.bean.AITaskState

class RefineTaskProcessor : BaseAiTaskProcessor() {

    /**
     * Filled from the caller's parameters by setEditParams at the start of processRefine. Its
     * param key feeds every cache path, and its bbox, part and landmarks feed the upload expand
     * data.
     */
    val editParams = RefineEditParams()
    /**
     * Assigned only after the bitmap passes validation in processRefine, and cleared by
     * recycleInputBitmap. getResolution and getResSize read it, so they return an empty string and
     * zero once it is cleared.
     */
    private var inputBitmap: Bitmap? = null
    /**
     * Source path used as the input to getResMd5 and as the upload salt. When it is empty,
     * getResMd5 returns an empty string, and the cache paths then depend only on the parameter
     * key.
     */
    var referencePath = ""
    /**
     * Lazily filled hash of referencePath. processRefine clears it so that a new reference path is
     * hashed again.
     */
    var pathHash = ""
    /**
     * Crop path from the caller. Its extension picks PNG or JPEG for the source face patch, and it
     * is sent as the upload suffix.
     */
    var filePath = ""

    override fun onBegin() {
        // Releases any bitmap still held from a previous request before a new task begins.
        recycleInputBitmap()
    }

    fun processRefine(
        refineEditParams: RefineEditParams,
        bitmap: Bitmap?,
        resPath: String?,
        cropPath: String
    ) {
        AppLogger.log("processRefine params = ", refineEditParams.getParamKey(), "AiRefineTaskProcessor")
        // A call made while a task is running is dropped with no notification.
        if (running) {
            return
        }

        // The parameters and paths are stored before validation, so that getResMd5 and the cache
        // paths reflect this request even on the failure paths below.
        editParams.setEditParams(refineEditParams)
        // A null resPath becomes empty. That leaves hashFromSource unset below and makes getResMd5
        // return an empty string.
        referencePath = resPath ?: ""
        pathHash = ""
        filePath = cropPath

        if (!editParams.isParamValid()) {
            Logger2.log("AiRefineTaskProcessor", "processRefine invalid params = $editParams")
            notifyFailure(AITaskResponseCode.FAILED_CUSTOM_FILE_INVALID)
            return
        }

        if (!ImageUtils.isValid(bitmap)) {
            notifyFailure(AITaskResponseCode.FAILED_CUSTOM_FILE_INVALID)
            return
        }

        if (!editParams.isParamValid()) {
            notifyFailure(AITaskResponseCode.FAILED_CUSTOM_FILE_INVALID)
            return
        }
        // Stored before the cache lookup because tryUseCachedResult may crop the source face patch
        // from this bitmap.
        inputBitmap = bitmap

        // On a cache hit no upload happens, so the bitmap is released at once.
        if (tryUseCachedResult(editParams, inputBitmap, filePath)) {
            recycleInputBitmap()
            return
        }

        taskStatus = AITaskState.INIT
        // notifyCreated fires before the network check, so a no-network failure is reported for a
        // task that has already been announced.
        notifyCreated()

        // Writes the source face patch ahead of the upload. The call returns early when a
        // non-empty patch already exists.
        cropSourceFacePatchToCache(editParams, inputBitmap, filePath)

        if (!ColorUtils.isNetworkConnected(application)) {
            notifyFailure(AITaskResponseCode.FAILED_CUSTOM_NO_NETWORK)
            recycleInputBitmap()
            return
        }

        val uploadInfos = java.util.ArrayList<UploadInfo<Bitmap>>()
        val resultMapInfo = UploadInfo<Bitmap>(null)
        // The elvis branch covers the nullable field type, since the field was assigned from a
        // validated bitmap above.
        val content = inputBitmap ?: run {
            notifyFailure(AITaskResponseCode.FAILED_CUSTOM_FILE_INVALID)
            return
        }

        // The key is the task type, which switches to the test name when isCloudTask is true.
        resultMapInfo.key = getTaskType()
        resultMapInfo.content = content
        // With a non-empty reference path, the path itself becomes the salt and hashFromSource is
        // set. Without one, neither field is touched.
        if (!referencePath.isNullOrEmpty()) {
            resultMapInfo.salt = referencePath
            resultMapInfo.hashFromSource = true
        }
        resultMapInfo.suffix = filePath
        resultMapInfo.uuid = uuid
        uploadInfos.add(resultMapInfo)

        // getResolution gives a string such as "720*1280". When the validator returns true for it,
        // the task fails with a resolution error and the bitmap is released.
        if (ResolutionValidator.isValidResolution(getResolution())) {
            notifyFailure(AITaskResponseCode.FAILED_CUSTOM_RESOLUTION_ERROR)
            recycleInputBitmap()
            return
        }

        createTask(uploadInfos)
    }

    /**
     * Returns true only when three non-empty files exist: the cached result, the source face patch
     * and the result face patch. A missing source patch is rebuilt from inputBitmap, and a missing
     * result patch is rebuilt from the cached result file. Any miss returns false with no
     * notification, so processRefine goes on to run the full task.
     */
    fun tryUseCachedResult(
        params: RefineEditParams,
        inputBitmap: Bitmap?,
        sourcePath: String,
    ): Boolean {
        val cachedResultPath = getRefineResultCachePath(params)
        if (!isCachedFileValid(cachedResultPath)) {
            return false
        }

        val cachedSourceFacePatchPath = getRefineSourceFacePatchCachePath(params)
        if (!isCachedFileValid(cachedSourceFacePatchPath)) {
            // Without a usable bitmap the source patch cannot be rebuilt, so the cached result is
            // not used.
            if (!ImageUtils.isValid(inputBitmap)) {
                return false
            }
            cropSourceFacePatchToCache(params, inputBitmap, sourcePath)
            if (!isCachedFileValid(cachedSourceFacePatchPath)) {
                return false
            }
        }

        // Decodes the cached result and crops the result face patch unless a non-empty one already
        // exists.
        cropRefineFacePatchToCache(params, cachedResultPath)
        val cachedFacePatchPath = getRefineFacePatchCachePath(params)
        if (!isCachedFileValid(cachedFacePatchPath)) {
            return false
        }

        // The status is set before notifySuccess, and the success path is the cached result file,
        // not a patch.
        taskStatus = AITaskState.TASK_CACHE_SUCCESS
        notifySuccess(cachedResultPath, "")
        return true
    }

    override fun getTaskType(): String {
        // The test model name is chosen only when isCloudTask is true, which needs a non-release
        // build with the isRefineTest preference set.
        val taskType = if (isCloudTask()) {
            "face-refiner-test"
        } else {
            "face-refiner"
        }
        Logger2.log("AiRefineTaskProcessor", "getTaskType = $taskType")
        return taskType
    }

    override fun isCloudTask(): Boolean {
        // In release builds the && short-circuits and no preference is read. In other builds
        // AppApplication.appContext must be set, or !! throws.
        return !DebugFlags.isRelease &&
                PrefsHelper.readPrefBoolean(AppApplication.appContext!!, "AppData", "getInstance(...)", "isRefineTest", false)
    }

    override fun getResId(): String = getTaskType()

    override fun getTaskTypeName(): String {
        return getTaskType()
    }

    override fun getModelType(): String = editParams.getModelType()

    override fun getResMd5(): String {
        // Cache key built from the source path hash, the task uuid and the parameter key.
        if (TextUtils.isEmpty(referencePath)) {
            return ""
        }
        // The hash is computed on first use and reused until processRefine clears pathHash. The
        // uuid in the final hash ties the key to this task instance.
        if (pathHash.isEmpty()) pathHash = DigestUtils.hashString(referencePath)
        val paramKey = editParams.getParamKey()
        return DigestUtils.hashString(TextUtils.concat(pathHash, uuid, paramKey).toString())
    }

    override fun getResolution(): String {
        val bitmap = inputBitmap
        if (!ImageUtils.isValid(bitmap)) return ""
        // The null check narrows the type for width and height. For example, a 720 by 1280 bitmap
        // yields "720*1280".
        if (bitmap == null) return ""
        return "${bitmap.width}*${bitmap.height}"
    }

    override fun getResSize(): Long {
        val bitmap = inputBitmap
        if (!ImageUtils.isValid(bitmap)) {
            return 0
        }
        if (bitmap == null) {
            return 0
        }
        // Reports the in-memory byte count from ImageUtils, and 0 once the bitmap has been
        // recycled or cleared.
        return ImageUtils.getByteCount(bitmap).toLong()
    }

    /**
     * First crops the result face patch from the downloaded file, then copies the whole result to
     * the result cache path, so a later tryUseCachedResult finds both files. Invalid parameters or
     * an empty path skip the copy, and a result file that does not exist is skipped silently.
     */
    override fun handleResult(resultPath: String, traceId: String?) {
        cropRefineFacePatchToCache(editParams, resultPath)
        if (!editParams.isParamValid() || TextUtils.isEmpty(resultPath)) {
            return
        }
        val refineResultCachePath = getRefineResultCachePath(editParams)
        Logger2.log("AiRefineTaskProcessor", "copyRefineResultToCache refineResultCachePath = $refineResultCachePath")
        val localResultFile = File(resultPath)
        if (localResultFile.exists()) {
            FileUtils.copyFile(localResultFile, File(refineResultCachePath))
        }
    }

    override fun resolveFile(params: CloudAITaskParams, originalPath: String): File {
        val refineDir = "${CacheFolderUtils.getCacheFolder(application)}${File.separator}" +
                ".refine"
        // Keeps the leading slash, so "a/b/out.png" gives "/out.png". An originalPath with no '/'
        // makes lastIndexOf return -1, and substring then throws.
        val path = originalPath.substring(originalPath.lastIndexOf("/"))
        // The download goes to <cache>/.refine/<resMd5>/<task type>/, and the directories are
        // created when missing.
        val downloadDir = File(refineDir, "${params.resMd5}/${getTaskType()}")
        if (!downloadDir.exists()) downloadDir.mkdirs()
        val file = File(downloadDir.absolutePath, path)

        // Only the solov2 task type has its extension replaced with .zip, as out.png to out.zip;
        // every other type keeps the original name.
        if (!TextUtils.equals(getTaskType(), "solov2")) {
            return file
        }

        val renameFile =
            file.name.substring(0, file.name.lastIndexOf(".")) + ".zip"
        return File(file.parentFile.absolutePath, renameFile)
    }

    override fun onResultsReady(results: List<CacheHit>, params: CloudAITaskParams) {
        // The base class handling runs first, and the expand data below is then set on the same
        // params object.
        super.onResultsReady(results, params)
        // Only the first hit is used. The returns inside this inline lambda leave only the
        // lambda, so recycleInputBitmap still runs on those paths.
        results.firstOrNull()?.let {
            val localPath = it.resolvePath()
            if (TextUtils.isEmpty(localPath)) {
                return@let
            }
            params.resUrl = localPath
            // Landmarks are required for the expand data. Without them the task fails and
            // params.expand is left as it was.
            val faceLandmarks = editParams.faceLandmarks ?: run {
                notifyFailure(AITaskResponseCode.FAILED_CUSTOM_FILE_INVALID)
                return@let
            }
            params.expand = AiExpandData.RefineExpandData(
                editParams.bbox,
                editParams.part,
                faceLandmarks,
            )
            Logger2.log("AiRefineTaskProcessor", "originalPath = $localPath")
        }

        // Reached on every path through the lambda, so the input bitmap is released once the
        // upload parameters are complete.
        recycleInputBitmap()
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

    /**
     * An empty file counts as missing, so a zero-length cache entry is regenerated rather than
     * served.
     */
    fun isCachedFileValid(path: String): Boolean {
        val file = File(path)
        return file.exists() && file.length() > 0
    }

    /**
     * The field is cleared even when the bitmap was already invalid, so getResolution and
     * getResSize report nothing afterwards.
     */
    fun recycleInputBitmap() {
        if (ImageUtils.isValid(inputBitmap)) {
            ImageUtils.recycleBitmap(inputBitmap)
        }
        inputBitmap = null
    }

    /**
     * Crops the bbox region of the input bitmap into the source face patch cache, at most once per
     * cache key. A .jpg or .jpeg source is saved as JPEG; anything else, including a path with no
     * extension, is saved as PNG. The bitmap is not recycled here, because processRefine still
     * needs it for the upload.
     */
    fun cropSourceFacePatchToCache(
        params: RefineEditParams,
        inputBitmap: Bitmap?,
        sourcePath: String,
    ) {
        if (!params.isParamValid() || !ImageUtils.isValid(inputBitmap)) return
        val sourceBitmap = inputBitmap ?: return
        val sourceFacePatchCachePath = getRefineSourceFacePatchCachePath(params)
        if (isCachedFileValid(sourceFacePatchCachePath)) {
            AppLogger.log("cropSourceFacePatchToCache skip, cache exists = ", sourceFacePatchCachePath, "AiRefineTaskProcessor")
            return
        }

        val suffix = FileUtils.getCorrectFileExtension(sourcePath, "")
        val outputAsPng =
            TextUtils.equals(suffix, ".jpg") == false && TextUtils.equals(suffix, ".jpeg") == false
        cropAndSave(
            bitmap = sourceBitmap,
            params = params,
            savePath = sourceFacePatchCachePath,
            outputAsPng = outputAsPng,
            tag = "cropSourceFacePatchToCache",
        )
    }

    /**
     * Decodes the result file at sourcePath and crops the same bbox into the face patch cache. The
     * decoded bitmap is owned here and recycled in finally, which covers the early returns and any
     * Throwable. A Throwable is logged rather than rethrown.
     */
    fun cropRefineFacePatchToCache(
        params: RefineEditParams,
        sourcePath: String,
    ) {
        if (!params.isParamValid() || TextUtils.isEmpty(sourcePath)) return
        val facePatchPath = getRefineFacePatchCachePath(params)
        if (isCachedFileValid(facePatchPath)) {
            AppLogger.log("cropRefineFacePatchToCache skip, cache exists = ", facePatchPath, "AiRefineTaskProcessor")
            return
        }
        if (!CheckUtils.fileExists(sourcePath)) return

        var resultBitmap: Bitmap? = null
        try {
            resultBitmap = BitmapFactory.decodeFile(sourcePath)
            if (!ImageUtils.isValid(resultBitmap)) {
                Logger2.log("AiRefineTaskProcessor", "cropRefineFacePatchToCache resultBitmap invalid")
                return
            }
            val suffix = FileUtils.getCorrectFileExtension(sourcePath, "")
            val outputAsPng = TextUtils.equals(suffix, ".jpg") == false &&
                    TextUtils.equals(suffix, ".jpeg") == false
            // The elvis return only satisfies the non-null parameter, since the bitmap was checked
            // just above.
            cropAndSave(
                bitmap = resultBitmap ?: return,
                params = params,
                savePath = facePatchPath,
                outputAsPng = outputAsPng,
                tag = "cropRefineFacePatchToCache",
            )
        } catch (e: Throwable) {
            e.printStackTrace()
            Logger2.log("AiRefineTaskProcessor", "cropRefineFacePatchToCache error = ${e.message}")
        } finally {
            ImageUtils.recycleBitmap(resultBitmap)
        }
    }

    /**
     * Reads bbox as left, top, right and bottom pixels, each clamped into the image. For a 100x80
     * image, [-10, 5, 120, 60] becomes the rect 0,5,100,60, while [50, 10, 40, 30] has right <=
     * left and nothing is saved. A null bbox, or one with fewer than four entries, also skips
     * saving. The source bitmap belongs to the caller; only the cropped copy is recycled here.
     */
    fun cropAndSave(
        bitmap: Bitmap,
        params: RefineEditParams,
        savePath: String,
        outputAsPng: Boolean,
        tag: String,
    ) {
        var croppedBitmap: Bitmap? = null
        try {
            val imageWidth = bitmap.width
            val imageHeight = bitmap.height
            val normalizedBox = params.bbox?.takeIf { it.size >= 4 }
            val cropRect = normalizedBox?.let {
                val left = it[0].coerceIn(0, imageWidth)
                val top = it[1].coerceIn(0, imageHeight)
                val right = it[2].coerceIn(0, imageWidth)
                val bottom = it[3].coerceIn(0, imageHeight)
                if (right <= left || bottom <= top) {
                    null
                } else {
                    RectF(left.toFloat(), top.toFloat(), right.toFloat(), bottom.toFloat())
                }
            } ?: run {
                Logger2.log("AiRefineTaskProcessor", "$tag cropRect invalid")
                return
            }

            croppedBitmap = ImageUtils.crop(bitmap, cropRect)
            if (!ImageUtils.isValid(croppedBitmap)) {
                Logger2.log("AiRefineTaskProcessor", "$tag croppedBitmap invalid")
                return
            }
            // The save result is only logged, so callers learn of success by checking the file
            // with isCachedFileValid.
            val saved = ImageUtils.saveToFile(
                croppedBitmap,
                if (outputAsPng) Bitmap.CompressFormat.PNG else Bitmap.CompressFormat.JPEG,
                savePath,
            )
            Logger2.log("AiRefineTaskProcessor", "$tag saved = $saved, savePath = $savePath, cropRect = $cropRect")
        } catch (e: Throwable) {
            e.printStackTrace()
            Logger2.log("AiRefineTaskProcessor", "$tag error = ${e.message}")
        } finally {
            ImageUtils.recycleBitmap(croppedBitmap)
        }
    }

    /**
     * The path is <refine cache dir>/face_patch/<hash of resMd5, param key and "_face_patch">. The
     * suffix keeps this key apart from the result and source patch keys, which use the same
     * inputs. This method does not create the directory.
     */
    fun getRefineFacePatchCachePath(params: RefineEditParams): String {
        val md5 = DigestUtils.hashString(
            TextUtils.concat(getResMd5(), params.getParamKey(), "_face_patch")
                .toString()
        )
        val dir = "${AppPaths.getRefineCachePath(application)}${File.separator}" +
                "face_patch"
        val refineResultCachePath = StringBuilder()
            .append(dir)
            .append(File.separator)
            .append(md5)
            .toString()
        AppLogger.log("getRefineFacePatchCachePath = ", refineResultCachePath, "AiRefineTaskProcessor")
        return refineResultCachePath
    }

    /**
     * Uses the same scheme as getRefineFacePatchCachePath, with a source_face_patch directory and
     * suffix.
     */
    fun getRefineSourceFacePatchCachePath(params: RefineEditParams): String {
        val md5 = DigestUtils.hashString(
            TextUtils.concat(getResMd5(), params.getParamKey(), "_source_face_patch")
                .toString()
        )
        val dir = "${AppPaths.getRefineCachePath(application)}${File.separator}" +
                "source_face_patch"
        val refineResultCachePath = StringBuilder()
            .append(dir)
            .append(File.separator)
            .append(md5)
            .toString()
        AppLogger.log("getRefineSourceFacePatchCachePath = ", refineResultCachePath, "AiRefineTaskProcessor")
        return refineResultCachePath
    }

    fun getRefineResultCachePath(params: RefineEditParams): String {
        // Hashes only resMd5 and the param key, so processRefine and handleResult compute the same
        // path for the same uuid, reference path and parameters.
        val md5 = DigestUtils.hashString(TextUtils.concat(getResMd5(), params.getParamKey()).toString())
        val refineResultCachePath = StringBuilder()
            .append(AppPaths.getRefineCachePath(application))
            .append(File.separator)
            .append(md5)
            .toString()
        AppLogger.log("getRefineResultCachePath = ", refineResultCachePath, "AiRefineTaskProcessor")
        return refineResultCachePath
    }
}
