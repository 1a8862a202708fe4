/*
 * Runs an outpainting task that grows a bitmap's edges in the cloud. startProcess refuses to run
 * while a task is active, resets state and checks the bitmap, network and resolution quota. Only
 * when all pass does it upload the bitmap under the access key. onUploadResults then copies the
 * edge amounts that are not negligible into an OutpaintingExpandData, stores it with the uploaded
 * url in taskParams and recycles the bitmap. The access key and request path are both
 * "outpainting", or "outpainting-test" when a release build has "isOutpaintingTest" set, and
 * results are cached under .expand/resMd5/accessKey.
 */
package com.alnolix.midaza.net.could_ai.task

import network.ConnectivityChecker

import app.graphics.overlay.BitmapUtils
import app.image.DigestUtils as HashUtils

import prefs.PrefUtils

import cloud.TaskQuotaChecker

import upload.CloudResult
import upload.UploadItem

import debug.DebugFlags

import logging.Logger2 as AppLog

import android.graphics.Bitmap
import android.text.TextUtils

import com.alnolix.midaza.AppApplication
import com.alnolix.midaza.net.could_ai.bean.AiExpandData
import com.alnolix.midaza.net.could_ai.bean.CloudAITaskParams
import com.alnolix.midaza.net.could_ai.bean.OutpaintingEditParams
import com.alnolix.midaza.server.CachePathProvider
import com.google.firebase.storage.x_2

import java.io.File

import kotlin.math.abs
import com.alnolix.midaza.net.could_ai.bean.AITaskResponseCode

class AiExpandTaskProcessor : BaseAiTaskProcessor() {
    /**
     * Only assigned in startProcess once the bitmap and network checks pass; reading it before
     * then throws UninitializedPropertyAccessException.
     */
    lateinit var mSrcBitmap: Bitmap
    /**
     * Set on every startProcess call past the active check, and read by getResourceId and
     * onUploadResults.
     */
    lateinit var expandEditParams: OutpaintingEditParams
    @JvmField
    var taskName: String = "Expand"

    override fun getAccessKey(): String {
        val taskType = if (!DebugFlags.isDebug) {
            val isOutpaintingTest = PrefUtils.getBoolean(
                AppApplication.context,
                "AppData",
                "getInstance(...)",
                "isOutpaintingTest",
                false
            )
            if (isOutpaintingTest) "outpainting-test" else "outpainting"
        } else {
            "outpainting"
        }
        AppLog.d("AiExpandTaskProcessor", "getTaskType = $taskType")
        return taskType
    }

    /**
     * The request path is the same string as the access key, test form included.
     */
    override fun getRequestPath(): String {
        return getAccessKey()
    }

    override fun getModelType(): String = "outpainting"

    override fun getTaskName(): String = taskName

    /**
     * The id joins the bitmap hash, uuid, the outpainting param key and the current time, so each
     * call differs.
     */
    override fun getResourceId(): String {
        if (!BitmapUtils.isAvailable(mSrcBitmap)) {
            return ""
        }
        val bitmapKey = HashUtils.hashBitmap(mSrcBitmap)
        val data = TextUtils.concat(
            bitmapKey,
            uuid,
            expandEditParams.outpaintingParamKey,
            System.currentTimeMillis().toString()
        ).toString()
        return HashUtils.hashString(data)
    }

    override fun getResolution(): String {
        return if (BitmapUtils.isAvailable(mSrcBitmap)) {
            "${mSrcBitmap.width}*${mSrcBitmap.height}"
        } else {
            ""
        }
    }

    override fun processResult(resultPath: String, cloudUrl: String) {}
    override fun getFileSize(): Long {
        return if (!BitmapUtils.isAvailable(mSrcBitmap)) {
            0
        } else BitmapUtils.getByteSize(mSrcBitmap)
    }

    /**
     * Same rule as the enhance processor: any state outside the listed ones cancels and reports
     * -10003.
     */
    override fun onStateCheck() {
        when (uploadState) {
            // These states are left alone; any other one ends the task with -10003
            0,
            11,
            13,
            12,
            9
            -> {

            }
            else -> {
                cancel()
                uploadState = 6
                notifyResult(-10003)
            }
        }
    }

    // Starts an expand task: uploads the source bitmap together with the outpainting params
    fun startProcess(editParams: OutpaintingEditParams, bitmap: Bitmap, srcPath: String?) {
        AppLog.logObject("processExpand", editParams)
        // Returns with no callback while a task is active.
        if (taskActive) {
            return
        }
        // State 0 is one of the states onStateCheck leaves alone.
        uploadState = 0
        startTask()
        expandEditParams = editParams
        // This failure is reported after startTask has run, and mSrcBitmap stays unassigned.
        if (!BitmapUtils.isAvailable(bitmap)) {
            notifyResult(AITaskResponseCode.FAILED_CUSTOM_FILE_INVALID)
            return
        }
        if (ConnectivityChecker.isConnected(application)) {
            mSrcBitmap = bitmap
            val uploadItems: MutableList<UploadItem<Any>> = ArrayList()
            // A single upload item carries both the bitmap and the optional source path.
            val uploadItem = UploadItem<Any>(null)
            uploadItem.accessKey = getAccessKey()
            uploadItem.bitmap = mSrcBitmap
            uploadItem.filePath = srcPath
            uploadItem.setUuid(uuid)
            uploadItems.add(uploadItem)
            // The quota check runs on the resolution string before any upload, so an over-quota
            // image uploads nothing.
            if (TaskQuotaChecker.isOverQuota(getResolution())) {
                notifyResult(AITaskResponseCode.FAILED_CUSTOM_RESOLUTION_ERROR)
                return
            }
            startUpload(uploadItems)
        } else {
            notifyResult(AITaskResponseCode.FAILED_CUSTOM_NO_NETWORK)
        }
    }

    override fun onPrepare() {
        // Frees the bitmap; onUploadResults also recycles it on its normal path.
        BitmapUtils.recycle(mSrcBitmap)
    }

    override fun onUploadResults(
        results: List<CloudResult<x_2.b_2>>,
        taskParams: CloudAITaskParams
    ) {
        super.onUploadResults(results, taskParams)
        // Only the first result is used
        for (result: CloudResult<x_2.b_2> in results) {
            val originalPath = result.url
            if (TextUtils.isEmpty(originalPath)) {
                return
            }
            val expandData = AiExpandData.OutpaintingExpandData()
            // Values within 0.0001 of zero keep expandData's defaults, so top 0.00005 is skipped
            // and top 0.25 is copied.
            if (abs(expandEditParams.top) > 0.0001f) {
                expandData.top = expandEditParams.top
            }
            if (abs(expandEditParams.bottom) > 0.0001f) {
                expandData.bottom = expandEditParams.bottom
            }
            if (abs(expandEditParams.left) > 0.0001f) {
                expandData.left = expandEditParams.left
            }
            if (abs(expandEditParams.right) > 0.0001f) {
                expandData.right = expandEditParams.right
            }
            taskParams.expand = expandData
            taskParams.resUrl = originalPath
            AppLog.d("AiExpandTaskProcessor", "originalPath = $originalPath")
            break
        }
        // The empty-url return above skips this, so the bitmap stays unrecycled on that path.
        BitmapUtils.recycle(mSrcBitmap)
    }

    override fun getResultFile(aiTaskParam: CloudAITaskParams, url: String): File {
        // Uses CachePathProvider, and mkdirs below also creates the .expand folder.
        val cacheDir = CachePathProvider.getCachePath(application) + File.separator + ".expand"
        // Keeps the leading slash, and a url with no "/" makes substring(-1) throw.
        val fileName = url.substring(url.lastIndexOf("/"))
        val childDir = File(
            cacheDir,
            aiTaskParam.resMd5 + "/" + getAccessKey()
        )
        if (!childDir.exists()) {
            childDir.mkdirs()
        }
        var refineFile = File(childDir.absolutePath, fileName)
        // Zipped results get a .zip name
        if (TextUtils.equals(getAccessKey(), "solov2")) {
            val name = refineFile.name
            val realName = name.substring(0, name.lastIndexOf("."))
            val zipName = "$realName.zip"
            refineFile = File(refineFile.parentFile.absolutePath, zipName)
        }
        return refineFile
    }
}
