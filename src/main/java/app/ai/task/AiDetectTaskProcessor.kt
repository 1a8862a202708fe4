/*
 * Describes a detection task to the remove-task base class. It reports the source bitmap's byte
 * size, its resolution and a hash, picks the model key, and copies the first upload result's path
 * into the task params. Both lateinit fields must be set before any getter runs, or Kotlin throws
 * UninitializedPropertyAccessException.
 */
package app.ai.task

import android.graphics.Bitmap
import android.text.TextUtils
import evvanex.CacheHit
import app.image.DigestUtils
import app.image.ImageUtils
import com.alnolix.midaza.net.could_ai.bean.CloudAITaskParams
import logging.Logger2

class AiDetectTaskProcessor : BaseRemoveTaskProcessor() {
    lateinit var mSrcBitmap: Bitmap
    lateinit var mSrcBitmapPath: String

    public override fun handleResult(resultPath: String, extra: String?) {
    }

    public override fun onResultsReady(results: List<CacheHit>, params: CloudAITaskParams) {
        super.onResultsReady(results, params)
        // Only the first result counts: an empty path returns without touching params, and any
        // other path sets resUrl and ends the loop.
        for (result in results) {
            val path = result.resolvePath()
            if (TextUtils.isEmpty(path)) {
                return
            }
            params.resUrl = path
            return
        }
    }

    override fun getResSize(): Long {
        val bitmap = mSrcBitmap
        if (!ImageUtils.isValid(bitmap)) {
            return 0L
        }
        return ImageUtils.getByteCount(mSrcBitmap).toLong()
    }

    override fun getResolution(): String {
        val bitmap = mSrcBitmap
        if (!ImageUtils.isValid(bitmap)) {
            return ""
        }
        return "" + mSrcBitmap.width + "*" + mSrcBitmap.height
    }

    override fun getResMd5(): String {
        val bitmap = mSrcBitmap
        if (!ImageUtils.isValid(bitmap)) {
            return ""
        }
        // The hash covers the path and uuid, not the pixels, so an unchanged path gives the same
        // value.
        return DigestUtils.hashString(TextUtils.concat(DigestUtils.hashString(mSrcBitmapPath), uuid).toString())
    }

    override fun getTaskType(): String {
        val type = if (isCloudTask()) "solov2-test" else "solov2"
        Logger2.log("AiDetectTaskProcessor", "getTaskType = $type")
        return type
    }
}
