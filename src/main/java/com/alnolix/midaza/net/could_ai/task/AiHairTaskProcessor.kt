/*
 * Runs a cloud hair-edit job for one bitmap on top of BaseAiTaskProcessor's task and upload flow.
 * processHairEdit validates the input, checks a local hash cache and the quota, then uploads the
 * bitmap. onUploadResults fills the request with the uploaded URL and hair options, and
 * processResult copies the downloaded file into a result cache. The params and source bitmap live
 * in fields because the overridden getters (size, resolution, resource id, cache path) read them
 * later, so processHairEdit must set them before those getters run.
 */
package com.alnolix.midaza.net.could_ai.task

import paths.PathUtils

import app.graphics.overlay.BitmapUtils
import utils.FileUtils
import app.image.DigestUtils as HashUtils

import prefs.PrefUtils

import cloud.MediaHashCache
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
import com.alnolix.midaza.net.could_ai.bean.HairEditParams
import com.alnolix.midaza.server.CachePathProvider
import com.google.firebase.storage.x_2

import logging.Logger2 as AppLog

import logging.Logger2 as LogHelper

import java.io.File
import com.alnolix.midaza.net.could_ai.bean.AITaskResponseCode

class AiHairTaskProcessor : BaseAiTaskProcessor() {
    lateinit var hairEditParams: HairEditParams

    lateinit var mSrcBitmap: Bitmap

    /**
     * Entry point, and a second call while a task is active is ignored. Every failure after
     * startTask ends the job through notifyResult with a specific code rather than by throwing.
     */
    fun processHairEdit(params: HairEditParams, srcBmp: Bitmap) {
        AppLog.info("processHairEdit", params)
        if (taskActive) return
        uploadState = 0
        startTask()

        hairEditParams = params
        if (!BitmapUtils.isValid(srcBmp)) {
            notifyResult(AITaskResponseCode.FAILED_CUSTOM_FILE_INVALID)
            return
        }

        if (!ConnectivityChecker.isConnected(application)) {
            notifyResult(AITaskResponseCode.FAILED_CUSTOM_NO_NETWORK)
            return
        }

        // mSrcBitmap is assigned before anything else because getResourceId and getResolution
        // below both read it.
        if (hairEditParams.isParamValid()) {
            mSrcBitmap = srcBmp

            // The cache key hashes the resource id (bitmap digest, uuid and param key) joined with
            // the access key, so the same image and options under the test key do not share an
            // entry.
            val cacheResId = HashUtils.hashString(getResourceId() + getAccessKey())
            var cachePath: String? =
                MediaHashCache.Holder.instance.cache.getPath(cacheResId)
            // A recorded path whose file no longer exists counts as a miss.
            cachePath = if (TextUtils.isEmpty(cachePath) || !File(cachePath).exists()) {
                null
            } else {
                cachePath
            }
            //命中缓存
            if (!TextUtils.isEmpty(cachePath) && File(getResultCachePath()).exists()) {
                uploadState = 13
                reportSuccess(cachePath!!, "")
                return
            }

            val items: MutableList<UploadItem<Bitmap>> = mutableListOf()
            val item = UploadItem<Bitmap>(null)
            item.accessKey = getAccessKey()
            item.bitmap = mSrcBitmap
            item.suffix = ".jpg"
            item.uuid = uuid
            items.add(item)

            // Quota is judged from the 'width*height' string, so this must follow the mSrcBitmap
            // assignment; a 1080x1920 bitmap is checked as '1080*1920'.
            if (TaskQuotaChecker.isQuotaExceeded(getResolution())) {
                notifyResult(AITaskResponseCode.FAILED_CUSTOM_RESOLUTION_ERROR)
                return
            }

            startUpload(items)
        } else {
            notifyResult(AITaskResponseCode.FAILED_CUSTOM_FILE_INVALID)
        }
    }

    override fun getRequestPath(): String {
        return getAccessKey()
    }

    /**
     * Builds <base dir>/<resMd5>/<access key>/<name> and creates the folders. oriPath must contain
     * '/'. The slice keeps the slash, so 'x/out.png' gives '/out.png', which File still resolves
     * as a child.
     */
    override fun getResultFile(
        aiTaskParam: CloudAITaskParams,
        oriPath: String
    ): File {
        val rootCacheDir = CachePathProvider.getBaseDir(application)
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
        if (!BitmapUtils.isValid(mSrcBitmap)) return 0L
        return BitmapUtils.getByteCount(mSrcBitmap)
    }

    override fun getTaskName(): String {
        return getAccessKey()
    }

    override fun getModelType(): String {
        return hairEditParams.hairEditType
    }

    override fun getResolution(): String {
        if (!BitmapUtils.isValid(mSrcBitmap)) return ""
        return "${mSrcBitmap.width}*${mSrcBitmap.height}"
    }

    /**
     * States 0, 9, 11, 12 and 13 pass unchanged. Any other state cancels the task, sets state 6
     * and reports -10003.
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
     * Concatenates the bitmap digest, the task uuid and the param key in that order, then hashes
     * the result; digests 'ab', uuid 'u1' and key 'k' hash 'abu1k'. An invalid bitmap yields an
     * empty id.
     */
    override fun getResourceId(): String {
        if (!BitmapUtils.isValid(mSrcBitmap)) return ""

        val hashBitmap = HashUtils.hashBitmap(mSrcBitmap)
        val hairEditHashKey = hairEditParams.hairEditParamKey
        val resId = HashUtils.hashString("$hashBitmap$uuid$hairEditHashKey")
        return resId
    }

    /**
     * Release builds always use 'hairedit'. Other builds switch to 'hairedit-test' when the
     * isHairEditTest preference under 'AppData' is true.
     */
    override fun getAccessKey(): String {
        //默认发布环境
        var accessKey = "hairedit"
        if (!DebugFlags.isRelease && PrefUtils.readBoolean(AppApplication.instance, "AppData", "getInstance(...)", "isHairEditTest", false)) {
            accessKey = "hairedit-test"
        }
        val taskType = accessKey
        AppLog.debug("AiHairTaskProcessor", "getTaskType = $taskType")
        return taskType
    }

    /**
     * Copies the downloaded result to getResultCachePath so that a later processHairEdit can hit
     * the cache. Nothing is copied when the params are invalid, the path is empty or the file is
     * missing.
     */
    override fun processResult(resultPath: String, cloudUrl: String) {

        if (hairEditParams.isParamValid() && !TextUtils.isEmpty(resultPath)) {
            val destFilePath = getResultCachePath()
            AppLog.debug("copyHairResultToCache", "destFilePath = $destFilePath")
            val srcFile = File(resultPath)
            if (srcFile.exists()) {
                FileUtils.copy(srcFile, File(destFilePath))
            }
        }
    }

    /**
     * Only the first result is used. An empty URL stops without touching taskParams; otherwise its
     * URL and the hair options are set and the loop ends.
     */
    override fun onUploadResults(
        results: List<CloudResult<x_2.b_2>>,
        taskParams: CloudAITaskParams
    ) {
        super.onUploadResults(results, taskParams)
        for (item in results) {
            val originalPath = item.url
            if (TextUtils.isEmpty(originalPath)) break

            val hairExpandData = AiExpandData.HairExpandData()
            // A strength of zero or less leaves HairExpandData's own default in place.
            if (hairEditParams.strength > 0) {
                hairExpandData.strength = hairEditParams.strength
            }

            hairExpandData.faceBox = hairEditParams.faceBox
            taskParams.expand = hairExpandData
            taskParams.resUrl = originalPath
            LogHelper.debug("originalPath = ", originalPath, "AiHairTaskProcessor")
            break
        }
    }

    /**
     * The param key enters twice, once inside getResourceId and again here, so the name is
     * hash(resourceId + paramKey) under the result cache dir.
     */
    fun getResultCachePath(): String {

        AppLog.debug("AiHairTaskProcessor" , "getTaskMd5() = ${getResourceId()};" +
                "hairEditParams.getHairEditParamKey = ${hairEditParams.hairEditParamKey}")

        val hairMd5 = HashUtils.hashString(getResourceId() + hairEditParams.hairEditParamKey)
        val destDirPath = PathUtils.join(
            CachePathProvider.getResultCacheDir(application),
            File.separator,
            hairMd5
        )
        LogHelper.debug("getHairResultCachePath = ", destDirPath, "AiHairTaskProcessor")
        return destDirPath
    }
}
