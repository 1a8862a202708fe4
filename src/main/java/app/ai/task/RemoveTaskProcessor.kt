/*
 * Erases or restores image regions through a cloud task. The mode picks the inpaint or
 * inpaint-flux task type, and the source, mask and reference bitmaps together with uuid form the
 * result key. After upload, onResultsReady sorts the uploaded paths into the mask fields of the
 * expand data and the main resource URL.
 */
package app.ai.task

import evvanex.CacheHit
import android.graphics.Bitmap
import android.text.TextUtils
import com.alnolix.midaza.net.could_ai.bean.AiExpandData
import com.alnolix.midaza.net.could_ai.bean.CloudAITaskParams
import logging.Logger2
import app.removal.AiRemoveMode
import app.image.DigestUtils
import app.image.ImageUtils

private const val TAG = "AiRemoveTaskProcessor"

class RemoveTaskProcessor : BaseRemoveTaskProcessor() {
    /**
     * mSrcBitmap and mode must be set before any getter here runs, because reading an unset
     * lateinit property throws.
     */
    lateinit var mSrcBitmap: Bitmap
    lateinit var mode: AiRemoveMode
    var maskBitmap: Bitmap? = null
    var refBitmap: Bitmap? = null

    override fun getResSize(): Long {
        return if (!ImageUtils.isValid(mSrcBitmap)) 0L else ImageUtils.getByteCount(mSrcBitmap).toLong()
    }

    override fun getResolution(): String {
        return if (!ImageUtils.isValid(mSrcBitmap)) "" else mSrcBitmap.getWidth()
            .toString() + "*" + mSrcBitmap.getHeight()
    }

    /**
     * The key changes when any of the three bitmaps or the uuid changes, so each distinct input
     * gets its own result folder in resolveFile.
     */
    override fun getResMd5(): String {
        val hash: String = DigestUtils.hashString(
            TextUtils.concat(
                DigestUtils.hashBitmap(mSrcBitmap),
                "${DigestUtils.hashBitmap(maskBitmap)}${DigestUtils.hashBitmap(refBitmap)}",
                uuid
            ).toString()
        )
        return hash
    }

    override fun getTaskType(): String {
        val taskTypeStr: String
        taskTypeStr = when (mode) {
            // ERASE gives inpaint and RESTORE gives inpaint-flux, each with a "-test" suffix when
            // isCloudTask is true.
            AiRemoveMode.ERASE -> if (isCloudTask()) "inpaint-test" else "inpaint"
            AiRemoveMode.RESTORE -> if (isCloudTask()) "inpaint-flux-test" else "inpaint-flux"
        }

        Logger2.log(TAG, "getTaskType = $taskTypeStr")
        return taskTypeStr
    }

    override fun handleResult(resultPath: String, dstPath: String?) {
        // Remove results are not copied to any cache.
    }

    override fun onResultsReady(results: List<CacheHit>, params: CloudAITaskParams) {
        super.onResultsReady(results, params)
        val expandData = AiExpandData.RemoveExpandData()
        expandData.dilateFlag = true
        // Mask results are told apart by their type, and every other result sets resUrl, so when
        // several arrive the last one wins.
        for (result in results) {
            val type = result.type
            if (TextUtils.equals(type, "detect_mask")) {
                expandData.maskUrl = result.resolvePath()
                continue
            }
            if (TextUtils.equals(type, "manually_mask")) {
                expandData.manualMaskUrl = result.resolvePath()
                continue
            }
            val tmp = result.resolvePath()
            // An empty path for the main image returns before setExpand, so the mask URLs gathered
            // so far are not attached to params.
            if (TextUtils.isEmpty(tmp)) {
                return
            }
            params.setResUrl(tmp)
        }
        params.setExpand(expandData)
    }
}
