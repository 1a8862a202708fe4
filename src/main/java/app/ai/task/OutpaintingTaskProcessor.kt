/*
 * Runs an outpainting task on one bitmap. processExpand checks the bitmap and the network, stores
 * the bitmap, builds one upload keyed by task type and passes it to createTask. When results
 * arrive, onResultsReady copies the non-negligible edge amounts from expandEditParams into
 * params.expand and sets params.resUrl to the first result's path. getResMd5 mixes a bitmap hash,
 * the uuid, the edit-params key and the current time, so calls made in different milliseconds give
 * different values.
 */
package app.ai.task

import android.graphics.Bitmap
import android.text.TextUtils
import evvanex.CacheHit
import evvanex.UploadInfo
import com.alnolix.midaza.AppApplication
import com.alnolix.midaza.net.could_ai.bean.AiExpandData
import com.alnolix.midaza.net.could_ai.bean.CloudAITaskParams
import com.alnolix.midaza.net.could_ai.bean.OutpaintingEditParams
import com.alnolix.midaza.server.AppPaths
import cloud.ai.ResolutionValidator
import app.util2.PrefsHelper
import debug.DebugFlags
import app.image.ColorUtils
import app.image.DigestUtils
import app.image.ImageUtils
import logging.Logger2
import java.io.File
import kotlin.math.abs
import com.alnolix.midaza.net.could_ai.bean.AITaskResponseCode
import com.alnolix.midaza.net.could_ai.bean.AITaskState

class OutpaintingTaskProcessor : BaseAiTaskProcessor() {
    /**
     * Assigned in processExpand only after the validity and network checks pass, while
     * expandEditParams is assigned before them.
     */
    lateinit var mSrcBitmap: Bitmap
    lateinit var expandEditParams: OutpaintingEditParams
    /**
     * Returned by getTaskTypeName, with "" when null.
     */
    var sourcePath: String? = null

    /**
     * Reader methods such as getResMd5, getResolution and getResSize guard mSrcBitmap with
     * ImageUtils.isValid and fall back to "" or 0 when it fails.
     */
    override fun onBegin() {
        ImageUtils.recycleBitmap(mSrcBitmap)
    }

    /**
     * Uses only the first result; an empty path returns early, before the bitmap is recycled.
     */
    override fun onResultsReady(results: List<CacheHit>, params: CloudAITaskParams) {
        super.onResultsReady(results, params)
        val firstResult = results.firstOrNull()
        if (firstResult != null) {
            val originalPath = firstResult.resolvePath()
            if (TextUtils.isEmpty(originalPath)) return
            params.expand = AiExpandData.OutpaintingExpandData().apply {
                // Edges whose absolute value is 0.0001f or less stay unset: a top of 0.00005f is
                // skipped, while 0.25f is copied.
                if (abs(expandEditParams.top) > 0.0001f) top = expandEditParams.top
                if (abs(expandEditParams.bottom) > 0.0001f) bottom = expandEditParams.bottom
                if (abs(expandEditParams.left) > 0.0001f) left = expandEditParams.left
                if (abs(expandEditParams.right) > 0.0001f) right = expandEditParams.right
            }
            params.resUrl = originalPath
            Logger2.log("AiExpandTaskProcessor", "originalPath = $originalPath")
        }
        ImageUtils.recycleBitmap(mSrcBitmap)
    }

    /**
     * While running, this returns before storing the new editParams. After the running check,
     * status goes to INIT and notifyCreated fires before any validation failure.
     */
    fun processExpand(editParams: OutpaintingEditParams, bitmap: Bitmap, suffix: String?) {
        Logger2.debug("processExpand", editParams)

        if (running) return
        taskStatus = AITaskState.INIT
        notifyCreated()

        this.expandEditParams = editParams

        if (!ImageUtils.isValid(bitmap)) {
            notifyFailure(AITaskResponseCode.FAILED_CUSTOM_FILE_INVALID)
            return
        }
        if (!ColorUtils.isNetworkConnected(application)) {
            notifyFailure(AITaskResponseCode.FAILED_CUSTOM_NO_NETWORK)
            return
        }
        mSrcBitmap = bitmap
        val uploadInfoList = arrayListOf<UploadInfo<Bitmap>>()
        val uploadInfo = UploadInfo<Bitmap>(null).apply {
            key = getTaskType()
            content = mSrcBitmap
            this.suffix = suffix ?: ""
            uuid = this@OutpaintingTaskProcessor.uuid
        }
        uploadInfoList.add(uploadInfo)

        // When isValidResolution returns true for "width*height", the task fails and no upload is
        // created.
        if (ResolutionValidator.isValidResolution(getResolution())) {
            notifyFailure(AITaskResponseCode.FAILED_CUSTOM_RESOLUTION_ERROR)
            return
        }
        createTask(uploadInfoList)
    }

    /**
     * The resource id equals the task type, so it is "outpainting" or "outpainting-test".
     */
    override fun getResId(): String {
        return getTaskType()
    }

    /**
     * Same layout as the cartoon variant, but under <remote path>/.expand/<resMd5>/<taskType>. The
     * file name keeps the URL's last "/" segment, and "solov2" gets a ".zip" extension.
     */
    override fun resolveFile(params: CloudAITaskParams, url: String): File {
        val remotesDir = File(
            AppPaths.getRemotePath(application) + File.separator + ".expand",
            params.resMd5 + "/" + getTaskType()
        )
        if (!remotesDir.exists()) {
            remotesDir.mkdirs()
        }
        var fileName = url.substring(url.lastIndexOf("/"))
        var file = File(remotesDir.absolutePath, fileName)

        if (TextUtils.equals(getTaskType(), "solov2")) {
            fileName = file.name.substring(
                0,
                file.name.lastIndexOf(".")
            ) + ".zip"
            file = File(file.parentFile.absolutePath, fileName)
        }
        return file
    }

    override fun getResSize(): Long {
        if (!ImageUtils.isValid(mSrcBitmap)) return 0
        return ImageUtils.getByteCount(mSrcBitmap).toLong()
    }

    override fun getTaskTypeName(): String = sourcePath ?: ""

    override fun getModelType(): String = "outpainting"

    /**
     * For example, a 1024 by 768 bitmap gives "1024*768".
     */
    override fun getResolution(): String = if (!ImageUtils.isValid(mSrcBitmap)) "" else "${mSrcBitmap.width}*${mSrcBitmap.height}"

    /**
     * trimIndent strips the raw string's surrounding newlines and indentation, so the hashed input
     * is the bitmap hash, uuid, params key and millisecond time joined with nothing between them.
     */
    override fun getResMd5(): String {
        if (!ImageUtils.isValid(mSrcBitmap)) return ""
        val md5 = DigestUtils.hashBitmap(mSrcBitmap)
        return DigestUtils.hashString(
            """
            $md5$uuid${expandEditParams.getOutpaintingParamKey()}${System.currentTimeMillis()}
            """.trimIndent()
        )
    }

    override fun getTaskType(): String {
            val taskType = if (isCloudTask()) "outpainting-test"
            else "outpainting"
            Logger2.log("AiExpandTaskProcessor", "getTaskType = $taskType")
            return taskType
        }

    // 测试开关
    override fun isCloudTask(): Boolean = !DebugFlags.isDebug && PrefsHelper.readPrefBoolean(
            AppApplication.appContext!!, "AppData", "getInstance(...)", "isOutpaintingTest", false
        )

    /**
     * The body is empty, so results stay where resolveFile placed them.
     */
    override fun handleResult(resultPath: String, cartoonId: String?) {
    }

    /**
     * Same rule as the cartoon processor: any status outside the five listed cancels the task,
     * sets status 6 and reports failure code -10003.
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
