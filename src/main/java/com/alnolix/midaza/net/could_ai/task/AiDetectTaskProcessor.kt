/*
 * Runs a detect task on one source bitmap. The bitmap gives the resolution string, the resource id
 * and the byte size, and each of these is empty or zero when the bitmap is not available. The
 * access key is "solov2", or "solov2-test" when a release build has the "isRemoveTest" pref set.
 * After upload, the url of the first result is copied into taskParams.resUrl.
 */
package com.alnolix.midaza.net.could_ai.task

import app.graphics.overlay.BitmapUtils
import app.image.DigestUtils as HashUtils

import prefs.PrefUtils

import upload.CloudResult

import debug.DebugFlags

import logging.Logger2 as AppLog

import android.graphics.Bitmap
import android.text.TextUtils

import com.alnolix.midaza.AppApplication
import com.alnolix.midaza.net.could_ai.bean.CloudAITaskParams
import com.google.firebase.storage.x_2

class AiDetectTaskProcessor : BaseAIRemoveTaskProcessor() {
    /**
     * Must be assigned before any getter below runs; reading a lateinit property earlier throws
     * UninitializedPropertyAccessException.
     */
    lateinit var mSrcBitmap: Bitmap

    override fun getResolution(): String {
        // Formats the size as width*height, so a 1080x1920 bitmap gives "1080*1920".
        return if (BitmapUtils.isAvailable(mSrcBitmap)) {
            "${mSrcBitmap.width}*${mSrcBitmap.height}"
        } else {
            ""
        }
    }

    override fun getResourceId(): String {
        if (!BitmapUtils.isAvailable(mSrcBitmap)) {
            return ""
        }
        // Hashes the bitmap hash joined with uuid and no timestamp, so the same bitmap and uuid
        // always give the same id.
        val bitmapKey = HashUtils.hashBitmap(mSrcBitmap)
        val combinedInput = TextUtils.concat(bitmapKey, uuid).toString()
        return HashUtils.hashString(combinedInput)
    }

    override fun getAccessKey(): String {
        // Debug builds always get "solov2"; only release builds read the pref.
        val taskType = if (!DebugFlags.isDebug) {
            val isDetectTest = PrefUtils.getBoolean(
                AppApplication.context,
                "AppData",
                "getInstance(...)",
                "isRemoveTest",
                false
            )
            if (isDetectTest) "solov2-test" else "solov2"
        } else {
            "solov2"
        }
        AppLog.d("AiDetectTaskProcessor", "getTaskType = $taskType")
        return taskType
    }

    override fun processResult(resultPath: String, cloudUrl: String) {}
    override fun onUploadResults(
        results: List<CloudResult<x_2.b_2>>,
        taskParams: CloudAITaskParams
    ) {
        super.onUploadResults(results, taskParams)
        // Only the first result is used
        for (result: CloudResult<x_2.b_2> in results) {
            val originalPath = result.url
            // An empty url returns without touching resUrl, so any earlier value stays.
            if (TextUtils.isEmpty(originalPath)) {
                return
            }
            taskParams.resUrl = originalPath
            break
        }
    }

    override fun getFileSize(): Long {
        return if (!BitmapUtils.isAvailable(mSrcBitmap)) {
            // Reports bytes from BitmapUtils; 0 when the bitmap is unusable.
            0
        } else BitmapUtils.getByteSize(mSrcBitmap)
    }
}
