/*
 * Runs a cartoon-style image task for one source bitmap. processCartoon stores the bitmap, its
 * path and the chosen CartoonBean, and then does one of two things: it reports a cached result, or
 * it builds a single upload and passes it to createTask. Every cache key comes from getResMd5,
 * which mixes the source path, the processor uuid and the loader's lastLoadTime, so a new load
 * time yields new keys. Task type and model type both come from the bean's identifier.
 * handleResult copies a finished file to the path from getCachePath.
 */
package app.ai.task

import android.graphics.Bitmap
import android.text.TextUtils
import evvanex.CacheHit
import evvanex.UploadInfo
import com.applovin.impl.sdk.CheckUtils
import com.alnolix.midaza.AppApplication
import com.alnolix.midaza.net.could_ai.bean.CloudAITaskParams
import com.alnolix.midaza.server.AppPaths
import com.alnolix.midaza.server.CartoonInfoLoader
import explore.config.CartoonBean
import cloud.ai.CacheManager
import cloud.ai.ResolutionValidator
import app.image.CacheFolderUtils
import app.image.ColorUtils
import app.image.DigestUtils
import app.image.FileUtils
import app.image.ImageUtils
import app.util2.AppLogger
import app.util2.PrefsHelper
import app.cache.BitmapCache
import debug.DebugFlags
import logging.Logger2
import java.io.File
import com.alnolix.midaza.net.could_ai.bean.AITaskResponseCode
import com.alnolix.midaza.net.could_ai.bean.AITaskState

class CartoonTaskProcessor : BaseAiTaskProcessor() {
    /**
     * The three lateinit fields are assigned only by processCartoon, so calling getCachePath or
     * getModelType earlier throws UninitializedPropertyAccessException.
     */
    lateinit var mSrcBitmap: Bitmap
    lateinit var mSrcBitmapPath: String
    lateinit var cartoonBean: CartoonBean
    /**
     * Read only for lastLoadTime, which getResMd5 folds into every cache key.
     */
    val server = CartoonInfoLoader.getInstance()

    /**
     * Copies resultPath to getCachePath only when the path is non-empty and the file exists; in
     * every other case nothing happens.
     */
    override fun handleResult(resultPath: String, cartoonId: String?) {
        if (!TextUtils.isEmpty(resultPath)) {
            // 复制结果到缓存
            val destFilePath = getCachePath()
            Logger2.log("copyResultToCache", "destFilePath = $destFilePath")
            val file = File(resultPath)
            if (file.exists()) {
                FileUtils.copyFile(file, File(destFilePath))
                return
            }
        }
    }

    /**
     * Only the first hit is examined, because the loop breaks after one pass even when that hit's
     * path is empty, in which case resUrl keeps whatever super set.
     */
    override fun onResultsReady(results: List<CacheHit>, params: CloudAITaskParams) {
        super.onResultsReady(results, params)
        for (hit in results) {
            val originalPath = hit.resolvePath()
            if (!TextUtils.isEmpty(originalPath)) {
                params.resUrl = originalPath
                Logger2.log("AiGCTaskProcessor", "originalPath = $originalPath")
            }
            break
        }
    }

    /**
     * Hashes getResMd5 plus the bean name, so the same source under two different beans maps to
     * two different cache files.
     */
    fun getCachePath(): String {
        val key = getResMd5() + cartoonBean.name
        val hashKey = DigestUtils.hashString(key)
        return AppPaths.getCartoonCachePath(application) + File.separator + hashKey
    }

    /**
     * Both resBitmap and resBitmapPath must be non-null, or the !! assertions throw
     * NullPointerException. The fields are set before notifyCreated so that later key methods can
     * read them.
     */
    fun processCartoon(cartoonBean: CartoonBean, resBitmap: Bitmap?, resBitmapPath: String?, suffix: String?) {
        Logger2.debug("processAIGC", cartoonBean)
        // A call made while a task is running returns here and leaves the current task's fields
        // untouched.
        if (running) return

        this.cartoonBean = cartoonBean
        this.mSrcBitmap = resBitmap!!
        this.mSrcBitmapPath = resBitmapPath!!
        taskStatus = AITaskState.INIT
        notifyCreated()

        // An invalid bitmap still produces notifyCreated first, so listeners see creation followed
        // by failure.
        if (!ImageUtils.isValid(resBitmap)) {
            notifyFailure(AITaskResponseCode.FAILED_CUSTOM_FILE_INVALID)
            return
        }

        // The lookup key hashes getResMd5() with taskType. A path that fails CheckUtils.fileExists is treated as
        // no cache entry.
        val cacheKey = DigestUtils.hashString(getResMd5() + getTaskType())
        var resultPath: String? = CacheManager.Holder.INSTANCE.cache.getCacheFilePath(cacheKey)
        if (TextUtils.isEmpty(resultPath) || !CheckUtils.fileExists(resultPath)) {
            resultPath = null
        }
        // 校验缓存
        if (!TextUtils.isEmpty(resultPath)) {
            val cartoonPath = getCachePath()
            // This is a hit when the bitmap cache holds a valid drawable for resultPath, or when
            // cartoonPath passes CheckUtils.fileExists. Status 13 then reports success with no upload.
            if (ImageUtils.isDrawableValid(
                    BitmapCache.getInstance()[resultPath]
                ) || CheckUtils.fileExists(cartoonPath)
            ) {
                taskStatus = AITaskState.TASK_CACHE_SUCCESS
                notifySuccess(resultPath!!, "")
                return
            }
        }
        // 网络
        if (!ColorUtils.isNetworkConnected(AppApplication.appContext)) {
            notifyFailure(AITaskResponseCode.FAILED_CUSTOM_NO_NETWORK)
            return
        }

        // One upload entry: the key is the task type, the content is the source bitmap, the salt
        // is its path, and a null suffix becomes "".
        val uploadInfoList = arrayListOf<UploadInfo<Bitmap>>()
        val uploadInfo = UploadInfo<Bitmap>(null).apply {
            key = getTaskType()
            content = mSrcBitmap
            salt = mSrcBitmapPath
            hashFromSource = true
            this.suffix = suffix ?: ""
            uuid = this@CartoonTaskProcessor.uuid
        }
        uploadInfoList.add(uploadInfo)
        // Runs after the upload list is built. When isValidResolution returns true for the
        // "width*height" string, the task fails and createTask is never reached.
        if (ResolutionValidator.isValidResolution(getResolution())) {
            notifyFailure(AITaskResponseCode.FAILED_CUSTOM_RESOLUTION_ERROR)
            return
        }

        createTask(uploadInfoList)
    }

    override fun getExtraParam(): String {
        return getResId()
    }

    /**
     * getExtraParam returns this same value.
     */
    override fun getResId(): String {
        return if (isCloudTask()) "aigc-test" else "aigc"
    }

    /**
     * Downloads go under <cache folder>/.cartoon/<resMd5>/<taskType>, and the folders are created
     * if missing. The substring keeps the leading "/" (".../a/b.png" gives "/b.png"), which File
     * joins onto the directory.
     */
    override fun resolveFile(params: CloudAITaskParams, url: String): File {
        val remotesDir = File(
            CacheFolderUtils.getCacheFolder(application) + File.separator + ".cartoon",
            params.resMd5 + "/" + getTaskType()
        )
        if (!remotesDir.exists()) {
            remotesDir.mkdirs()
        }
        var fileName = url.substring(url.lastIndexOf("/"))
        var file = File(remotesDir.absolutePath, fileName)

        // For task type "solov2" the extension is swapped, so "b.png" becomes "b.zip".
        if (TextUtils.equals(getTaskType(), "solov2")) {
            fileName = file.name.substring(
                0,
                file.name.lastIndexOf(".")
            ) + ".zip"
            file = File(file.parentFile.absolutePath, fileName)
        }
        return file
    }

    /**
     * Byte count of the source bitmap, or 0 when ImageUtils.isValid rejects it.
     */
    override fun getResSize(): Long {
        if (!ImageUtils.isValid(mSrcBitmap)) return 0
        return ImageUtils.getByteCount(mSrcBitmap).toLong()
    }

    override fun getTaskTypeName(): String = getModelType()

    /**
     * Identifier "x" becomes "x-test" in cloud test mode and stays "x" otherwise.
     */
    override fun getModelType(): String {
            val name = cartoonBean.identifier
            return if (isCloudTask()) name + "-test" else name
        }

    override fun getResolution(): String {
            if (!ImageUtils.isValid(mSrcBitmap)) return ""
            return "${mSrcBitmap.width}*${mSrcBitmap.height}"
        }

    /**
     * Hashes hash(source path) + uuid + lastLoadTime. No pixels are read, so a changed image at
     * the same path keeps the same key until the uuid or load time changes.
     */
    override fun getResMd5(): String {
        if (!ImageUtils.isValid(mSrcBitmap)) return ""
        val md5 = DigestUtils.hashString(mSrcBitmapPath)
        val analysisTimeStamp = server.lastLoadTime.toString()
        return DigestUtils.hashString(md5 + uuid + analysisTimeStamp)
    }

    override fun getTaskType(): String {
            val taskType = getModelType()
            AppLogger.log("getTaskType = ", taskType, "AiGCTaskProcessor")
            return taskType
        }

    /**
     * True only when DebugFlags.isDebug is false and the stored "isAIGCTest" flag is true; the
     * flag defaults to false.
     */
    override fun isCloudTask(): Boolean = !DebugFlags.isDebug && PrefsHelper.readPrefBoolean(
            AppApplication.appContext!!,
            "AppData",
            "getInstance(...)",
            "isAIGCTest",
            false
        )

    /**
     * Returns for INIT, download success, cache success, download failed and query failed; any
     * other status cancels the task, sets status 6 and reports failure code -10003.
     */
    override fun onResume() {
        if (taskStatus == AITaskState.INIT
            || taskStatus == AITaskState.TASK_DOWNLOAD_SUCCESS
            || taskStatus == AITaskState.TASK_CACHE_SUCCESS
            || taskStatus == AITaskState.TASK_DOWNLOAD_FAILED
            || taskStatus == AITaskState.TASK_QUERY_FAILED
        ) return
        cancelTask()
        taskStatus = 6
        notifyFailure(-10003)
    }
}
