/*
 * Builds a cloud enhance task that sends one uploaded bitmap through a chain of features. When
 * upload finishes, onUploadResults stores the uploaded url and then asks enhanceEditParams which
 * features are wanted. For each one it appends an entry made by buildPipelineData, in the fixed
 * order gfpgan, beauty, colorboost, bgblur, lowlight, and the list goes to taskParams.pipelines.
 * The access key is always "pipeline", while the request path and every feature name switch to
 * their "-test" forms when a release build has "isEnhanceEditTest" set. Result files go under
 * .enhance/resMd5/accessKey, and onStateCheck ends the task with -10003 in any state it does not
 * expect.
 */
package com.alnolix.midaza.net.could_ai.task

import app.graphics.overlay.BitmapUtils
import utils.CacheDirUtils
import utils.FileUtils
import app.image.DigestUtils as HashUtils

import prefs.PrefUtils

import cloud.AccessFlagHelper

import upload.CloudResult

import debug.DebugFlags

import logging.Logger2 as AppLog

import android.graphics.Bitmap
import android.text.TextUtils

import com.alnolix.midaza.AppApplication
import com.alnolix.midaza.net.could_ai.bean.AiExpandData
import com.alnolix.midaza.net.could_ai.bean.CloudAITaskParams
import com.alnolix.midaza.net.could_ai.bean.EnhanceEditParams
import com.alnolix.midaza.net.could_ai.bean.PortraitEnhanceParams
import com.google.firebase.storage.x_2

import java.io.File

class AiEnhanceTaskProcessor : BaseAiTaskProcessor() {
    /**
     * Used by the resource id, resolution and size getters, so it must be set before they run.
     */
    lateinit var mSrcBitmap: Bitmap
    /**
     * Read by onUploadResults to decide the pipeline entries, so it must be set before upload
     * results arrive.
     */
    lateinit var enhanceEditParams: EnhanceEditParams
    @JvmField
    var taskName: String = "Enhance"

    /**
     * The access key never changes; the test switch lives in getRequestPath instead.
     */
    override fun getAccessKey(): String {
        AppLog.d("AiEnhanceTaskProcessor", "getTaskType = pipeline")
        return "pipeline"
    }

    override fun getRequestPath(): String {
        // Debug builds always use "pipeline"; release builds read the "isEnhanceEditTest" pref.
        val domainKey = if (!DebugFlags.isDebug) {
            val isEnhanceEditTest = PrefUtils.getBoolean(
                AppApplication.context,
                "AppData",
                "getInstance(...)",
                "isEnhanceEditTest",
                false
            )
            if (isEnhanceEditTest) "pipeline-test" else "pipeline"
        } else {
            "pipeline"
        }
        AppLog.d("AiEnhanceTaskProcessor", "getDomainKey = $domainKey")
        return domainKey
    }

    override fun getResultFile(aiTaskParam: CloudAITaskParams, url: String): File {
        val cacheDir = CacheDirUtils.getCacheDirPath(application) + File.separator + ".enhance"
        // Creates the .enhance folder under the cache dir before the per-task child folder below.
        FileUtils.ensureDir(cacheDir)
        // Keeps the leading slash, so ".../out/a.png" gives "/a.png", which File treats as a child
        // of childDir; a url with no "/" makes substring(-1) throw.
        val fileName = url.substring(url.lastIndexOf("/"))
        // One folder per source hash and access key, for example .enhance/<resMd5>/pipeline.
        val childDir = File(cacheDir, aiTaskParam.resMd5 + "/" + getAccessKey())
        if (!childDir.exists()) {
            childDir.mkdirs()
        }
        var resultFile = File(childDir.absolutePath, fileName)
        // Zipped results get a .zip name
        if (TextUtils.equals(getAccessKey(), "solov2")) {
            val name = resultFile.name
            val realName = name.substring(0, name.lastIndexOf("."))
            val zipName = "$realName.zip"
            resultFile = File(resultFile.parentFile.absolutePath, zipName)
        }
        return resultFile
    }

    override fun getModelType(): String = ""

    override fun getTaskName(): String = taskName

    /**
     * Mixing in the current time gives each call a new id, even for the same bitmap and uuid.
     */
    override fun getResourceId(): String {
        if (!BitmapUtils.isAvailable(mSrcBitmap)) {
            return ""
        }
        val bitmapKey = HashUtils.hashBitmap(mSrcBitmap)
        val data = TextUtils.concat(bitmapKey, uuid, System.currentTimeMillis().toString()).toString()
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
    /**
     * Bytes; buildPipelineData divides this by 1000 for resSize.
     */
    override fun getFileSize(): Long {
        return if (!BitmapUtils.isAvailable(mSrcBitmap)) {
            0
        } else BitmapUtils.getByteSize(mSrcBitmap)
    }

    override fun onUploadResults(
        results: List<CloudResult<x_2.b_2>>,
        taskParams: CloudAITaskParams
    ) {
        super.onUploadResults(results, taskParams)
        // There is no break, so each result with a url overwrites resUrl and rebuilds pipelines,
        // and the first empty url returns with earlier values kept.
        for (result: CloudResult<x_2.b_2> in results) {
            val originalPath = result.url
            if (TextUtils.isEmpty(originalPath)) {
                return
            }
            // Set before any buildPipelineData call, because every entry copies resUrl from
            // taskParams.
            taskParams.resUrl = originalPath
            AppLog.d("AiEnhanceTaskProcessor", "originalPath = $originalPath")

            // Entries are added in the order of the checks below, and that becomes the order of
            // taskParams.pipelines.
            val list: MutableList<AiExpandData.BasePipelineData> = ArrayList()
            // Photo enhance maps to the gfpgan feature and carries no expand data.
            if (enhanceEditParams.needPhotoEnhance()) {
                val baseEnhancePipelineData = buildPipelineData(
                    taskParams, if (!DebugFlags.isDebug) {
                        val isEnhanceEditTest = PrefUtils.getBoolean(
                            AppApplication.context,
                            "AppData",
                            "getInstance(...)",
                            "isEnhanceEditTest",
                            false
                        )
                        if (isEnhanceEditTest) "gfpgan-test" else "gfpgan"
                    } else {
                        "gfpgan"
                    }
                )
                list.add(baseEnhancePipelineData)
            }
            if (enhanceEditParams.needPortraitEnhance()) {
                val portraitEnhancePipelineData = buildPipelineData(
                    taskParams, if (!DebugFlags.isDebug) {
                        val isEnhanceEditTest = PrefUtils.getBoolean(
                            AppApplication.context,
                            "AppData",
                            "getInstance(...)",
                            "isEnhanceEditTest",
                            false
                        )
                        if (isEnhanceEditTest) "beauty-test" else "beauty"
                    } else {
                        "beauty"
                    }
                )
                // Created even when portraitEnhanceParams is null, so the beauty entry then
                // carries default values.
                val portraitEnhanceExpandData = AiExpandData.PortraitEnhanceExpandData()
                val portraitEnhanceParams: PortraitEnhanceParams? =
                    enhanceEditParams.portraitEnhanceParams
                if (portraitEnhanceParams != null) {
                    // Names differ between the two types: wrinkles to wrinkle, darkCircles to
                    // darkcircle, brighten to skinlight and details to eyelight.
                    portraitEnhanceExpandData.acne = portraitEnhanceParams.acne
                    portraitEnhanceExpandData.smooth = portraitEnhanceParams.smooth
                    portraitEnhanceExpandData.wrinkle = portraitEnhanceParams.wrinkles
                    portraitEnhanceExpandData.darkcircle = portraitEnhanceParams.darkCircles
                    portraitEnhanceExpandData.whiten = portraitEnhanceParams.whiten
                    portraitEnhanceExpandData.skinlight = portraitEnhanceParams.brighten
                    portraitEnhanceExpandData.eyelight = portraitEnhanceParams.details
                }
                portraitEnhancePipelineData.expand = portraitEnhanceExpandData
                list.add(portraitEnhancePipelineData)
            }
            if (enhanceEditParams.needColorEnhance()) {
                val colorEnhancePipelineData = buildPipelineData(
                    taskParams, if (!DebugFlags.isDebug) {
                        val isEnhanceEditTest = PrefUtils.getBoolean(
                            AppApplication.context,
                            "AppData",
                            "getInstance(...)",
                            "isEnhanceEditTest",
                            false
                        )
                        if (isEnhanceEditTest) "colorboost-test" else "colorboost"
                    } else {
                        "colorboost"
                    }
                )
                // Color boost carries the intensity from the edit params as its expand data.
                colorEnhancePipelineData.expand = AiExpandData.EnhanceExpandData(
                    enhanceEditParams.colorEnhanceIntensity
                )
                list.add(colorEnhancePipelineData)
            }
            if (enhanceEditParams.needFocus()) {
                val bgpFocusPipelineData = buildPipelineData(
                    taskParams, if (!DebugFlags.isDebug) {
                        val isEnhanceEditTest = PrefUtils.getBoolean(
                            AppApplication.context,
                            "AppData",
                            "getInstance(...)",
                            "isEnhanceEditTest",
                            false
                        )
                        if (isEnhanceEditTest) "bgblur-test" else "bgblur"
                    } else {
                        "bgblur"
                    }
                )
                // Background blur carries focusIntensity as its expand data.
                bgpFocusPipelineData.expand = AiExpandData.BGBlurExpandData(
                    enhanceEditParams.focusIntensity
                )
                list.add(bgpFocusPipelineData)
            }
            // Night view maps to the lowlight feature with no expand data.
            if (enhanceEditParams.needNightViewEnhance()) {
                val basePipelineData = buildPipelineData(
                    taskParams, if (!DebugFlags.isDebug) {
                        val isEnhanceEditTest = PrefUtils.getBoolean(
                            AppApplication.context,
                            "AppData",
                            "getInstance(...)",
                            "isEnhanceEditTest",
                            false
                        )
                        if (isEnhanceEditTest) "lowlight-test" else "lowlight"
                    } else {
                        "lowlight"
                    }
                )
                list.add(basePipelineData)
            }
            // Assigned even when empty, so a request with no feature gives an empty pipeline list.
            taskParams.pipelines = list
        }
    }

    /**
     * Copies bucket, resolution, resMd5, vipType and resUrl from taskParams, so callers must fill
     * them first. The constants are useCache true, modelType 0 and resLength 10. resSize is
     * integer division of the byte size, so 2,500,000 bytes gives 2500. Access flags come from
     * AccessFlagHelper for this feature name and the inherited accessFlag.
     */
    fun buildPipelineData(
        taskParams: CloudAITaskParams,
        featureName: String
    ): AiExpandData.PipelineExpandData {
        val enhancePipelineData = AiExpandData.PipelineExpandData(featureName)
        enhancePipelineData.useCache = true
        enhancePipelineData.resolution = taskParams.resolution
        enhancePipelineData.bucket = taskParams.bucket
        enhancePipelineData.modelType = 0
        enhancePipelineData.resLength = 10
        enhancePipelineData.resSize = (getFileSize() / 1000).toInt()
        enhancePipelineData.resUrl = taskParams.resUrl
        enhancePipelineData.resolution = taskParams.resolution
        enhancePipelineData.resMd5 = taskParams.resMd5
        enhancePipelineData.vipType = taskParams.vipType
        enhancePipelineData.accessFlags = AccessFlagHelper.getAccessFlags(
            featureName, accessFlag
        )
        return enhancePipelineData
    }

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
                // Cancels, sets uploadState to 6 and then reports -10003.
                cancel()
                uploadState = 6
                notifyResult(-10003)
            }
        }
    }
}
