/*
 * Runs a cloud muscle-edit job for one bitmap through BaseAiTaskProcessor. processMuscle copies
 * the caller's options into the long-lived muscleEditParams, checks the bitmap, network and quota,
 * and then uploads. onUploadResults attaches the uploaded URL, body part and intensity to the
 * request. inputBitmap feeds the size, resolution and resource-id getters, and it is recycled in
 * onPrepare and after upload results, so those getters need it between processMuscle and those
 * points. processResult does nothing with the download.
 */
package com.alnolix.midaza.net.could_ai.task

import paths.PathUtils

import app.graphics.overlay.BitmapUtils
import utils.CacheDirUtils
import utils.FileUtils
import app.image.DigestUtils as HashUtils

import prefs.PrefUtils

import cloud.TaskQuotaChecker

import upload.CloudResult
import upload.UploadItem

import report.DebugFlags

import network.ConnectivityChecker

import android.graphics.Bitmap
import android.text.TextUtils

import com.alnolix.midaza.AppApplication
import com.alnolix.midaza.net.could_ai.bean.AiExpandData
import com.alnolix.midaza.net.could_ai.bean.CloudAITaskParams
import com.alnolix.midaza.net.could_ai.bean.MuscleEditParams
import com.google.firebase.storage.x_2

import logging.Logger2 as AppLog

import java.io.File
import com.alnolix.midaza.net.could_ai.bean.AITaskResponseCode

class AiMuscleTaskProcessor : BaseAiTaskProcessor() {
    val taskType = "Muscle"
    /**
     * Kept for the processor's lifetime; each processMuscle call overwrites its editParams instead
     * of replacing the object.
     */
    val muscleEditParams = MuscleEditParams()
    lateinit var inputBitmap: Bitmap

    /**
     * Recycles inputBitmap, so the getters that read it must run before this.
     */
    override fun onPrepare() {
        //主动回收
        BitmapUtils.recycle(inputBitmap)
    }

    override fun getRequestPath(): String {
        return getAccessKey()
    }

    override fun getResultFile(
        aiTaskParam: CloudAITaskParams,
        oriPath: String
    ): File {
        // Results go under <root>/.muscle/<resMd5>/<access key>/, which is created if absent. The
        // file name keeps the slash taken from oriPath, as in '/out.png'.
        val rootCacheDir = CacheDirUtils.getRootDir(application) + File.separator + ".muscle"
        FileUtils.ensureDir(rootCacheDir)
        val fileName = oriPath.substring(oriPath.lastIndexOf("/"))

        var dir = File(rootCacheDir, PathUtils.join(aiTaskParam.resMd5, "/", getAccessKey()))
        if (!dir.exists()) dir.mkdirs()

        dir = File(dir.absolutePath, fileName)

        //下载zip
        if (TextUtils.equals(getAccessKey(), "solov2")) {
            val zipName = dir.name.substring(0, dir.name.lastIndexOf(".")) + ".zip"
            dir = File(dir.parentFile.absolutePath, zipName)
        }
        return dir
    }

    override fun getFileSize(): Long {
        if (!BitmapUtils.isValid(inputBitmap)) return 0L
        return BitmapUtils.getByteCount(inputBitmap)
    }

    override fun getTaskName(): String {
        return taskType
    }

    override fun getModelType(): String {
        return "muscle"
    }

    override fun getResolution(): String {
        if (!BitmapUtils.isValid(inputBitmap)) return ""
        return "${inputBitmap.width}*${inputBitmap.height}"
    }

    /**
     * Concatenates the bitmap digest, the uuid and the muscle param key in that order, then hashes
     * the result.
     */
    override fun getResourceId(): String {
        val hashBitmap = HashUtils.hashBitmap(inputBitmap)
        val muscleHashKey = muscleEditParams.paramKey
        val resId = HashUtils.hashString("$hashBitmap$uuid$muscleHashKey")
        return resId
    }

    /**
     * Accepts states 0, 9, 11, 12 and 13. Any other state cancels, sets state 6 and reports
     * -10003.
     */
    override fun checkTaskState() {
        when (uploadState) {
            0, 11, 13, 12, 9 -> {
                return//正常状态
            }
        }
        cancel()
        uploadState = 6
        notifyResult(-10003)
    }

    /**
     * Release builds always use 'muscle'. Other builds use 'muscle-test' when the isMuscleTest
     * preference is true.
     */
    override fun getAccessKey(): String {
        //默认发布环境
        var accessKey = "muscle"
        if (!DebugFlags.isRelease && PrefUtils.readBoolean(AppApplication.instance, "AppData", "getInstance(...)", "isMuscleTest", false)) {
            accessKey = "muscle-test"
        }
        val taskType = accessKey
        AppLog.debug("AiMuscleTaskProcessor", "getTaskType = $taskType")
        return taskType
    }

    override fun processResult(resultPath: String, cloudUrl: String) {

    }

    /**
     * Every result with a URL overwrites resUrl and expand, so the last one wins. An empty URL
     * returns at once, before the bitmap is recycled.
     */
    override fun onUploadResults(results: List<CloudResult<x_2.b_2>>, taskParams: CloudAITaskParams) {
        super.onUploadResults(results, taskParams)
        for (item in results) {
            val originalPath = item.url
            if (TextUtils.isEmpty(originalPath)) return
            taskParams.resUrl = originalPath
            AppLog.debug("AiMuscleTaskProcessor", "originalPath = $originalPath")

            val muscleExpandData = AiExpandData.MuscleExpandData()
            muscleExpandData.humanPart = muscleEditParams.humanPart
            muscleExpandData.intensity = muscleEditParams.intensity


            taskParams.expand = muscleExpandData
            taskParams.resUrl = originalPath
        }
        BitmapUtils.recycle(inputBitmap)
    }

    /**
     * The parameter shadows the field, which is why this.muscleEditParams is used. A repeat call
     * while a task is active is ignored.
     */
    fun processMuscle(muscleEditParams: MuscleEditParams, bitmap: Bitmap, suffix: String) {

        AppLog.debug("AiMuscleTaskProcessor", "processMuscle params = $muscleEditParams")
        if (taskActive) return
        this.muscleEditParams.editParams = muscleEditParams
        uploadState = 0
        startTask()

        //参数无效
        if (!BitmapUtils.isValid(bitmap)) {
            notifyResult(AITaskResponseCode.FAILED_CUSTOM_FILE_INVALID)
            return
        }
        //否有联网
        if (!ConnectivityChecker.isConnected(application)) {
            notifyResult(AITaskResponseCode.FAILED_CUSTOM_NO_NETWORK)
            return
        }
        //有效参数
        inputBitmap = bitmap
        //上传
        val items: MutableList<UploadItem<Bitmap>> = mutableListOf()
        val item = UploadItem<Bitmap>(null)
        item.accessKey = getAccessKey()
        item.bitmap = bitmap
        // Unlike the hair task, the upload suffix comes from the caller.
        item.suffix = suffix
        item.uuid = uuid
        items.add(item)

        // getResolution reads inputBitmap, so this check must follow its assignment; a 1080x1920
        // bitmap is checked as '1080*1920'.
        if (TaskQuotaChecker.isQuotaExceeded(getResolution())) {
            notifyResult(AITaskResponseCode.FAILED_CUSTOM_RESOLUTION_ERROR)
            return
        }

        startUpload(items)
    }
}
