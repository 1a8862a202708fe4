/*
 * Starts two kinds of AI task: requestInpaint drives localTask, and requestCloudRemove drives
 * cloudTask. Each method resets its task's state and checks the bitmaps and the network. On a
 * failed check it reports through notifyFailure and returns at once. Otherwise it packs the
 * bitmaps into UploadInfo items and hands them to createTask. Only requestInpaint checks a result
 * cache first, and a usable cached file ends the request with success and no upload.
 */
package app.removal

import android.graphics.Bitmap
import android.text.TextUtils
import cloud.ai.CacheManager
import cloud.ai.ResolutionValidator
import com.applovin.impl.sdk.CheckUtils
import app.image.ColorUtils
import app.image.DigestUtils
import app.image.ImageUtils
import app.ai.task.AiDetectTaskProcessor
import app.ai.task.RemoveTaskProcessor
import evvanex.UploadInfo
import com.alnolix.midaza.net.could_ai.bean.AITaskResponseCode
import com.alnolix.midaza.net.could_ai.bean.AITaskState

class CloudRemoveHandler : RemoveHandlerBase() {
    /**
     * The mode starts as ERASE but is overwritten by every requestCloudRemove call, so this
     * default only holds until the first call.
     */
    @JvmField
    val cloudTask = RemoveTaskProcessor().apply { mode = AiRemoveMode.ERASE }
    @JvmField
    val localTask = AiDetectTaskProcessor()

    /**
     * notifyCreated fires before any check, so listeners see the task created even when it fails
     * straight away. Once the checks pass, maskPath must not be null, or the !! below throws.
     */
    fun requestInpaint(sourceBitmap: Bitmap?, maskPath: String?, suffix: String?) {
        localTask.taskStatus = AITaskState.INIT
        localTask.notifyCreated()
        if (!ImageUtils.isValid(sourceBitmap)) { localTask.notifyFailure(AITaskResponseCode.FAILED_CUSTOM_FILE_INVALID); return }
        if (!ColorUtils.isNetworkConnected(localTask.application)) { localTask.notifyFailure(AITaskResponseCode.FAILED_CUSTOM_NO_NETWORK); return }
        localTask.mSrcBitmap = sourceBitmap!!
        localTask.mSrcBitmapPath = maskPath!!
        // The key hashes getResMd5() joined with getTaskType(), so the same source run through the
        // same task type maps to the same cache entry.
        val cacheKey = DigestUtils.hashString(TextUtils.concat(localTask.getResMd5(), localTask.getTaskType()).toString())
        val cachedResult = CacheManager.Holder.instance.cache.get(cacheKey)?.takeIf { !TextUtils.isEmpty(it) && CheckUtils.fileExists(it) }
        // A cache hit needs a non-empty path to a file that exists. The hit sets
        // TASK_CACHE_SUCCESS and passes that path to notifySuccess without calling createTask.
        if (!cachedResult.isNullOrEmpty()) { localTask.taskStatus = AITaskState.TASK_CACHE_SUCCESS; localTask.notifySuccess(cachedResult, ""); return }
        // A null suffix becomes an empty string. The item carries the source bitmap, uses the
        // bitmap path as salt and shares the task's uuid.
        val uploadInfo = UploadInfo<Any?>(null).apply { key = localTask.getTaskType(); content = localTask.mSrcBitmap; salt = localTask.mSrcBitmapPath; hashFromSource = true; this.suffix = suffix ?: ""; uuid = localTask.uuid }
        if (ResolutionValidator.isValidResolution(localTask.getResolution())) { localTask.notifyFailure(AITaskResponseCode.FAILED_CUSTOM_RESOLUTION_ERROR); return }
        localTask.createTask(ArrayList<UploadInfo<Any?>>().apply { add(uploadInfo) })
    }

    fun requestCloudRemove(sourceBitmap: Bitmap?, maskBitmap: Bitmap?, detectMaskBitmap: Bitmap?, suffix: String?, cloudModel: AiRemoveMode) {
        cloudTask.mode = cloudModel
        cloudTask.taskStatus = AITaskState.INIT
        // Needs a valid source plus at least one valid mask. For example, an invalid maskBitmap
        // with a valid detectMaskBitmap passes, but two invalid masks fail.
        if (!ImageUtils.isValid(sourceBitmap) || (!ImageUtils.isValid(maskBitmap) && !ImageUtils.isValid(detectMaskBitmap))) { cloudTask.notifyFailure(AITaskResponseCode.FAILED_CUSTOM_FILE_INVALID); return }
        if (!ColorUtils.isNetworkConnected(cloudTask.application)) { cloudTask.notifyFailure(AITaskResponseCode.FAILED_CUSTOM_NO_NETWORK); return }
        cloudTask.mSrcBitmap = sourceBitmap!!
        cloudTask.maskBitmap = maskBitmap
        cloudTask.refBitmap = detectMaskBitmap
        // Unlike requestInpaint, creation and progress are reported only after the input and
        // network checks pass.
        cloudTask.notifyCreated()
        cloudTask.notifyProgress(Int.MAX_VALUE, true)
        if (ResolutionValidator.isValidResolution(cloudTask.getResolution())) { cloudTask.notifyFailure(AITaskResponseCode.FAILED_CUSTOM_RESOLUTION_ERROR); return }
        // Every upload item reuses this uuid so they all belong to one task. The original always
        // goes first, and each valid mask is appended after it.
        val taskUuid = cloudTask.uuid
        val uploadItems = ArrayList<UploadInfo<Any?>>()
        uploadItems.add(UploadInfo<Any?>(null).apply { key = cloudTask.getTaskType(); content = cloudTask.mSrcBitmap; type = "original"; this.suffix = suffix ?: ""; uuid = taskUuid })
        // maskBitmap is sent with type "detect_mask" and detectMaskBitmap with type
        // "manually_mask".
        if (ImageUtils.isValid(maskBitmap)) uploadItems.add(UploadInfo<Any?>(null).apply { key = cloudTask.getTaskType(); content = maskBitmap!!; type = "detect_mask"; this.suffix = suffix ?: ""; uuid = taskUuid })
        if (ImageUtils.isValid(detectMaskBitmap)) uploadItems.add(UploadInfo<Any?>(null).apply { key = cloudTask.getTaskType(); content = detectMaskBitmap!!; type = "manually_mask"; this.suffix = suffix ?: ""; uuid = taskUuid })
        cloudTask.createTask(uploadItems)
    }
}
