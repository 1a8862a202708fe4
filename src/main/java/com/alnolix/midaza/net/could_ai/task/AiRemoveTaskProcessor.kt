/*
 * Sets up a cloud inpainting job. A source bitmap and two optional mask bitmaps are hashed into a
 * resource id, and the upload results are sorted by key into the request's source URL and mask
 * URLs. Result paths, model type and state checks come from BaseAIRemoveTaskProcessor.
 * processResult does nothing here.
 */
package com.alnolix.midaza.net.could_ai.task

import app.graphics.overlay.BitmapUtils
import app.image.DigestUtils as HashUtils

import prefs.PrefUtils

import upload.CloudResult

import report.DebugFlags

import masks.MaskCombiner

import android.graphics.Bitmap
import android.text.TextUtils

import com.alnolix.midaza.AppApplication
import com.alnolix.midaza.net.could_ai.bean.AiExpandData
import com.alnolix.midaza.net.could_ai.bean.CloudAITaskParams
import com.google.firebase.storage.x_2

import logging.Logger2 as AppLog

class AiRemoveTaskProcessor : BaseAIRemoveTaskProcessor() {
    lateinit var mSrcBitmap: Bitmap
    var auxBitmap1: Bitmap? = null
    var auxBitmap2: Bitmap? = null

    override fun getFileSize(): Long {
        if (!BitmapUtils.isValid(mSrcBitmap)) return 0L
        return BitmapUtils.getByteCount(mSrcBitmap)
    }

    override fun getResolution(): String {
        if (!BitmapUtils.isValid(mSrcBitmap)) return ""
        return "${mSrcBitmap.width}*${mSrcBitmap.height}"
    }

    /**
     * The two aux digests are merged by MaskCombiner before hashing. The string is then joined as
     * source digest, mask string and uuid.
     */
    override fun getResourceId(): String {
        val hashBitmap1 = HashUtils.hashBitmap(mSrcBitmap)
        val hashBitmap2 = HashUtils.hashBitmap(auxBitmap1)
        val hashBitmap3 = HashUtils.hashBitmap(auxBitmap2)

        val maskStr = MaskCombiner.combine(hashBitmap2, hashBitmap3)

        val resId = HashUtils.hashString("$hashBitmap1$maskStr$uuid")
        return resId
    }

    /**
     * Release builds always use 'inpaint'. Other builds use 'inpaint-test' when the isRemoveTest
     * preference is true.
     */
    override fun getAccessKey(): String {
        //默认发布环境
        var accessKey = "inpaint"
        if (!DebugFlags.isRelease && PrefUtils.readBoolean(AppApplication.instance, "AppData", "getInstance(...)", "isRemoveTest", false)) {
            accessKey = "inpaint-test"
        }

        val taskType = accessKey
        AppLog.debug("AiRemoveTaskProcessor", "getTaskType = $taskType")
        return taskType
    }

    override fun processResult(resultPath: String, cloudUrl: String) {
    }

    /**
     * 'detect_mask' and 'manually_mask' results fill the two mask URLs, and any other key is taken
     * as the source image. An empty source URL returns before expand is assigned, which leaves the
     * request without mask data.
     */
    override fun onUploadResults(results: List<CloudResult<x_2.b_2>>, taskParams: CloudAITaskParams) {
        super.onUploadResults(results, taskParams)
        val removeExpandData = AiExpandData.RemoveExpandData()
        // Dilation is requested on every job.
        removeExpandData.dilateFlag = true

        for (item in results) {
            when (item.key) {
                "detect_mask" -> {
                    removeExpandData.maskUrl = item.url
                }
                "manually_mask" -> {
                    removeExpandData.manualMaskUrl = item.url
                }
                else -> {
                    val originalPath = item.url
                    if (TextUtils.isEmpty(originalPath)) return
                    taskParams.resUrl = originalPath
                }
            }
        }
        taskParams.expand = removeExpandData
    }

}
