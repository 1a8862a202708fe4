/*
 * Runs one cloud AI task for a subclass that supplies the request path, model type, resource id,
 * size and access key. startTask announces the task. startUpload fills CloudAITaskParams from
 * preferences, VIP state and a purchase or FUP token, maps every file through CloudResultMapper on
 * the io scheduler, and hands the list to ResultCollector on the main thread. All of these share
 * the UploadSession held in disposables. Progress, success and failure go to the TaskListener as
 * AITaskResponse objects built by createResponse, which always carry the current uploadState, and
 * cancel disposes the session's work and, for uploadState 5 to 9, posts a report with up to three
 * attempts.
 */
package com.alnolix.midaza.net.could_ai.task

import analytics.EventReporter

import api.ApiService

import billing.SecureTokenUtil
import billing.VipManager

import callback.ErrorLogger

import cloud.CloudAiReportDataUtils
import cloud.Rx

import core.AppHolder

import nativelib.LibraryLoader

import network.NetworkMonitor

import prefs.PrefsHelper

import settings.AppPrefs

import upload.CloudResult
import upload.CloudResultMapper
import upload.ErrorHandler
import upload.ResultCollector
import upload.UploadSession

import app.image.ColorUtils

import android.app.Application
import android.text.TextUtils

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent

import com.android.auth.AuthUtil
import com.alnolix.midaza.AppApplication
import com.alnolix.midaza.net.could_ai.bean.AITaskResponse
import com.alnolix.midaza.net.could_ai.bean.CloudAITaskParams
import com.alnolix.midaza.net.could_ai.bean.PromptInfo
import com.alnolix.midaza.server.ApiServer
import com.google.firebase.storage.FirebaseStorage
import com.google.firebase.storage.UploadTask

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers

import okhttp3.MediaType.Companion.toMediaType
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.toRequestBody

import java.io.File
import java.util.UUID

abstract class BaseAiTaskProcessor : NetworkMonitor.Listener, LifecycleObserver {
    val app: Application = AppHolder.app()
    /**
     * True from startTask until reportSuccess, notifyResult or cancel sets it back to false.
     */
    var taskActive = false
    /**
     * Passed with getAccessKey() to Rx.computeFlag when startUpload sets the access flag on the
     * params.
     */
    var accessFlag = false
    var listener: TaskListener? = null
    var disposable: CompositeDisposable? = null
    /**
     * Read from the "AppData" preferences in init, left empty when none is stored, and copied into
     * the params of every request.
     */
    var uuid = ""
    /**
     * Set to 1 by startUpload and back to 0 at the end of cancel; cancel only sends its report
     * while the value is 5 to 9, and createResponse copies it into each response.
     */
    var uploadState: Int = 0

    var lifecycleRegistered = false
    /**
     * Shared with the mapper, collector and error handler built in startUpload; its canceled flag
     * and the three disposables it holds are what cancel clears.
     */
    val disposables: UploadSession = UploadSession().also {
        // Uploads go to the "torsavia_ai_central" bucket, the same name sent as param.bucket in
        // startUpload.
        val instance = FirebaseStorage.getInstance("gs://torsavia_ai_central")
        it.storage = instance
        // Both retry windows are 30 seconds, 30 * 1000 ms.
        instance.maxUploadRetryTimeMillis = 30 * 1000L
        instance.maxOperationRetryTimeMillis = 30 * 1000L
    }

    init {
        // load the native auth library only once
        val loader = synchronized(LibraryLoader.lock) {
            if (LibraryLoader.instance == null) {
                LibraryLoader.instance = LibraryLoader()
            }
            LibraryLoader.instance!!
        }
        // loaded becomes true only after loadLibrary returns, so if it throws, the next processor
        // constructed tries again.
        synchronized(LibraryLoader::class.java) {
            if (!loader.loaded) {
                try {
                    AuthUtil.loadLibrary(AppApplication.context)
                    loader.loaded = true
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }
        val sp = PrefsHelper.get(AppApplication.context, "AppData")
        uuid = sp.getString("uuid", "") ?: ""
        // A new instance always starts with lifecycleRegistered false, so it always joins
        // NetworkMonitor here; doDestroy leaves it when an observed lifecycle reaches ON_DESTROY.
        if (!lifecycleRegistered) {
            NetworkMonitor.shared.addListener(this)
            lifecycleRegistered = true
        }
    }

    abstract fun getRequestPath(): String
    abstract fun getModelType(): String
    abstract fun getTaskName(): String
    abstract fun getResultFile(param: CloudAITaskParams, dir: String): File
    abstract fun processResult(taskId: String, modelId: String)
    open fun onPrepare() {}
    open fun onUploadResults(results: List<CloudResult<UploadTask.TaskSnapshot>>, taskParams: CloudAITaskParams) {}
    abstract fun getResolution(): String
    abstract fun getAccessKey(): String
    abstract fun getResourceId(): String
    abstract fun getFileSize(): Long

    fun startTask() {
        taskActive = true
        // Int.MAX_VALUE is the status for the created event, the same value startUpload uses for
        // its first progress.
        val response = createResponse(Int.MAX_VALUE)
        EventReporter.logEvent(AppApplication.context, "Ai_Task_" + getTaskName(), "Task_Create")
        listener?.onTaskCreated(response)
    }

    fun cancel() {
        taskActive = false
        disposables.canceled = true
        disposables.uploadDisposable?.let {
            if (!it.isDisposed) {
                it.dispose()
            }
        }
        disposables.observerDisposable?.let {
            if (!it.isDisposed) {
                it.dispose()
            }
        }
        disposables.disposable?.let {
            if (!it.isDisposed) {
                it.dispose()
            }
        }
        // Unlike the session's disposables, this one is also set to null after disposing, and only
        // if it was still active.
        disposable?.let {
            if (!it.isDisposed) {
                it.dispose()
                disposable = null
            }
        }
        // The report goes out only when uploadState is 5 to 9, the network is up and
        // CloudAiReportDataUtils returns non-empty JSON for the request path; resMd5 and taskId
        // both take the resource id.
        if (uploadState in 5..9) {
            if (ColorUtils.isNetworkConnected(app)) {
                val param = CloudAITaskParams().apply {
                    resMd5 = getResourceId()
                    taskId = getResourceId()
                    vipType = if (VipManager.get(AppApplication.context).isVip()) 1 else 0
                    init(AppApplication.context, false)
                    uuid = this@BaseAiTaskProcessor.uuid
                }
                val json = CloudAiReportDataUtils.buildReport(getRequestPath())
                if (!TextUtils.isEmpty(json)) {
                    val jsonValue = "application/json".toMediaType()
                    val requestBody = param.sortJson.toRequestBody(jsonValue)
                    val api = ApiServer.get(app, json)
                    uploadWithRetry(3, requestBody, api)
                }
            }
        }
        // The reset happens whether or not a report was sent.
        uploadState = 0
    }

    fun uploadWithRetry(count: Int, body: RequestBody, api: ApiService) {
        // Each call that fails, by an unsuccessful response or an error, calls again with count -
        // 1. Starting from 3 this makes at most three requests (3, 2, 1) and stops at 0, and a
        // successful response ends the chain.
        if (count <= 0) return
        val initialUpload = api.upload(getRequestPath(), body)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
        initialUpload.subscribe({ response ->
            if (!response.isSuccessful) {
                uploadWithRetry(count - 1, body, api)
            }
        }, {
            uploadWithRetry(count - 1, body, api)
        })
    }

    fun notifyProgress(progress: Int, shouldUpdate: Boolean) {
        listener?.onTaskProgress(createResponse(progress))
    }

    fun reportSuccess(resultPath: String, cloudUrl: String) {
        taskActive = false
        val response = createResponse(0, resultPath = resultPath, cloudUrl = cloudUrl)
        EventReporter.logEvent(AppApplication.context, "Ai_Task_" + getTaskName(), "Task_Success")
        listener?.onTaskSuccess(response, null)
    }

    fun startUpload(files: ArrayList<File?>) {
        uploadState = 1
        notifyProgress(Int.MAX_VALUE, true)
        val param = CloudAITaskParams()
        // A non-empty "prompt_type" preference takes the place of the resource id as resMd5.
        if (!TextUtils.isEmpty(AppPrefs.prefs().getString("prompt_type", ""))) {
            param.resMd5 = AppPrefs.prefs().getString("prompt_type", "")
        } else {
            param.resMd5 = getResourceId()
        }
        // Integer division by 1000: 2,499,999 bytes gives "2499".
        param.resSize = (getFileSize() / 1000).toString()
        param.vipType = if (VipManager.get(AppApplication.context).isVip()) 1 else 0
        param.modelType = getModelType()
        param.bucket = "torsavia_ai_central"
        param.resolution = getResolution()
        param.paymentPlatform = 0
        param.setAccessFlag(Rx.computeFlag(getAccessKey(), accessFlag))
        param.init(app, true)
        val mIsPurchaseTokenEmpty = AppPrefs.getBoolean("isPurchaseTokenEmpty")
        // With FUP, a stored FupToken is reused. Otherwise a new one of the form
        // FUP-head.stamp.tail is built from 16 random bytes, the current time in milliseconds
        // joined with a random UUID, and 12 random bytes, then saved so later uploads reuse it.
        // Any throwable yields an unsaved token made of two random UUIDs. Without FUP, the stored
        // Google purchase token is read.
        val tok: String? = when {
            VipManager.get(app).usesFup() -> {
                try {
                    PrefsHelper.get(AppApplication.context, "AppData").getString("FupToken", "")
                        ?.takeIf { it.isNotEmpty() } ?: run {
                        val rb2 = ByteArray(16).also { SecureTokenUtil.random.nextBytes(it) }
                        val head = SecureTokenUtil.encode(rb2)
                        val stamp = SecureTokenUtil.b2urlSafe(
                            System.currentTimeMillis().toString() + ":" + UUID.randomUUID()
                        )
                        val tail = SecureTokenUtil.encode(ByteArray(12).also { SecureTokenUtil.random.nextBytes(it) })
                        val newTok = "FUP-$head.$stamp.$tail"
                        PrefsHelper.get(AppApplication.context, "AppData").putString("FupToken", newTok)
                        newTok
                    }
                } catch (e: Throwable) {
                    e.printStackTrace()
                    val fallback = UUID.randomUUID().toString() + "." + UUID.randomUUID().toString()
                    "FUP-$fallback"
                }
            }
            else -> {
                PrefsHelper.get(AppApplication.context, "AppData")
                    .getString("key_google_purchase_token", "")
            }
        }
        // When the isPurchaseTokenEmpty preference is true, the request carries an empty token
        // whatever was chosen above.
        param.purchaseToken = if (mIsPurchaseTokenEmpty) "" else tok
        param.uuid = uuid
        val logger = ErrorLogger(this@BaseAiTaskProcessor, param)
        // Clearing canceled here lets a new upload run after an earlier cancel set it.
        disposables.canceled = false
        // ResultCollector gets the file count so it knows how many results to expect; an empty
        // list never subscribes and only logs.
        if (files.isNotEmpty()) {
            val size = files.size
            val disposable = Observable
                .fromIterable(files)
                .map(
                    CloudResultMapper(
                        errorLogger = logger,
                        event = disposables,
                    )
                )
                .toList()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                    ResultCollector(
                        event = disposables,
                        cnt = size,
                        errorLogger = logger,
                    ),
                    ErrorHandler(
                        errorLogger = logger,
                        event = disposables,
                    )
                )
            // Stored so that cancel can dispose the whole upload chain.
            disposables.uploadDisposable = disposable
        } else logger.log("upload data empty")
    }

    fun createResponse(
        status: Int,
        message: String = "",
        resultPath: String = "",
        cloudUrl: String = ""
    ): AITaskResponse {
        return AITaskResponse(
            getAccessKey(),
            uploadState,
            resultPath,
            cloudUrl,
            status,
            message)
    }

    /**
     * Despite its name, this always reports failure through onTaskFailed and ends the task.
     */
    fun notifyResult(status: Int, message: String = "", promptInfo: PromptInfo? = null) {
        taskActive = false
        listener?.onTaskFailed(createResponse(status, message), promptInfo)
    }

    interface TaskListener {
        fun onTaskCreated(response: AITaskResponse)
        fun onTaskSuccess(response: AITaskResponse, promptInfo: PromptInfo?)
        fun onTaskProgress(response: AITaskResponse)
        fun onTaskFailed(response: AITaskResponse, promptInfo: PromptInfo?)
        fun onTaskCancelled(response: AITaskResponse)
    }

    override fun onNetworkChanged() {
    }

    final override fun onNetworkLost() {
    }

    /**
     * Only runs if this processor has been added as an observer to a lifecycle; the flag keeps the
     * removal to once.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    private fun doDestroy() {
        if (lifecycleRegistered) {
            NetworkMonitor.shared.removeListener(this)
            lifecycleRegistered = false
        }
    }
}
