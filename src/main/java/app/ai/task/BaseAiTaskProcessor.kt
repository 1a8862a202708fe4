/*
 * Drives one cloud AI task per processor. createTask builds a CloudAITaskParams from subclass
 * values, subscription state and stored preferences, then uploads the given items through the
 * UploadManager pipeline on an IO thread, with the results delivered on the main thread. Stage
 * changes reach the optional TaskCallback through notifyCreated, notifyProgress, notifySuccess and
 * notifyFailure, each of which builds an AITaskResponse from the current taskStatus. cancelTask
 * stops the pipeline and any Rx subscriptions. While the task is being created or queried, it also
 * sends a cancel request to the task's domain, retried through cancelRemote. The processor
 * registers with NetworkMonitor on construction, unregisters on ON_DESTROY, and onConnected
 * forwards to onResume only while running is true.
 */
package app.ai.task

import android.app.Application
import android.content.SharedPreferences
import android.text.TextUtils
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import evvanex.CacheHit
import evvanex.ErrorMessageReporter
import evvanex.UploadManager
import evvanex.UploadMapper
import evvanex.UploadResultConsumer
import analytics.EventLogger
import access.AccessFlagCalculator
import config.ConfigService
import app.billing2.SubscriptionManager
import cloud.ai.CloudAiConfigs
import app.editor.adapter.CacheKeyUtils
import app.editor3.AuthManager
import app.image.ApplicationHolder
import app.image.ColorUtils
import app.image.request.ItemTypeResolver
import logging.Logger2
import app.network.NetworkMonitor
import app.storage.prefs.PreferencesFactory
import app.storage2.AppDataStorage
import text.TextUtils2
import app.transfer.UploadConfig
import app.util2.AppLogger
import com.alnolix.midaza.AppApplication
import com.alnolix.midaza.net.could_ai.bean.AITaskResponse
import com.alnolix.midaza.net.could_ai.bean.CloudAITaskParams
import com.alnolix.midaza.net.could_ai.bean.PromptInfo
import com.alnolix.midaza.net.could_ai.bean.AITaskState
import com.alnolix.midaza.server.ApiFactory
import com.google.android.play.core.integrity.a0_2
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.toRequestBody
import java.io.File

/**
 * AI 任务处理器的基类：创建任务、上传数据、取消任务并回调任务状态。
 * 子类提供任务参数与结果处理逻辑。
 */
abstract class BaseAiTaskProcessor : NetworkMonitor.NetworkListener, LifecycleObserver {

    /** 任务阶段的统一回调。 */
    interface TaskCallback {
        /**
         * Called from notifyCreated with code Int.MAX_VALUE.
         */
        fun onCreated(response: AITaskResponse)
        /**
         * Called from notifySuccess with code 0 and the result path as resId.
         */
        fun onSuccess(response: AITaskResponse)
        /**
         * Called from notifyProgress; createTask sends Int.MAX_VALUE here while taskStatus is
         * UPLOADING.
         */
        fun onProgress(response: AITaskResponse)
        fun onQuery(response: AITaskResponse)
        /**
         * Called from the companion notifyFailure after running and taskId are cleared; failure
         * may be null.
         */
        fun onFailure(
            response: AITaskResponse, failure: PromptInfo?
        )
    }

    /**
     * Current AITaskState value, copied into every AITaskResponse; cancelTask contacts the server
     * only when it is TASK_CREATING or TASK_QUERYING, and afterwards resets it to INIT.
     */
    var taskStatus = 0
    val application: Application = ApplicationHolder.getApplication()
    var queryTime = 0L
    /**
     * Read here only inside the log line of logQueryDuration.
     */
    var queryCount = 0
    /**
     * Start of the current query in milliseconds; logQueryDuration does nothing while it is zero
     * or less and resets it to 0 after logging, so each start is reported once.
     */
    var startTimeMillis = 0L
    /** 可选回调，由调用方自行设置。 */
    var listener: TaskCallback? = null
    /**
     * Extra Rx subscriptions; cancelTask disposes them if they are not yet disposed and drops the
     * reference.
     */
    var disposable: io.reactivex.disposables.CompositeDisposable? = null
    /**
     * True from notifyCreated until success, failure or cancel; onConnected only resumes while it
     * is set.
     */
    var running = false
    /**
     * Guards the NetworkMonitor add and remove, so doDestroy removes the listener once.
     */
    var registered = false
    /**
     * Passed with getTaskType() and getExtraParam() into AccessFlagCalculator when the create
     * params are built.
     */
    var accessFlag = false
    /**
     * Filled in init from the AppData preferences; a missing value becomes an empty string, never
     * null.
     */
    var uuid = ""
    /**
     * Cleared on success and on failure; while it is empty, cancelTask sends getResMd5() as the
     * task id.
     */
    var taskId = ""
    /**
     * Built during base construction, so isCloudTask() runs before the subclass's own property
     * initializers, and an override that reads subclass properties sees their default values.
     */
    val pipeline = UploadManager(isCloudTask())
    init {
        AuthManager.Companion.getInstance()
            .loadAuthLibrary()
        val preferences: SharedPreferences = PreferencesFactory.getInstance(
            AppApplication.mContext, "AppData"
        )
        val string: String? = preferences.getString("uuid", "")
        uuid = if ((string != null)) string else ""
        if (!registered) {
            NetworkMonitor.INSTANCE.addListener(
                this
            )
            registered = true
        }
    }

    /**
     * Runs only if this object has been added as an observer to a Lifecycle; otherwise the
     * NetworkMonitor listener stays registered.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    private fun doDestroy() {
        if (registered) {
            NetworkMonitor.INSTANCE.removeListener(
                this
            )
            registered = false
        }
    }

    open fun onBegin() {
    }

    abstract fun handleResult(
        resId: String,
        key: String?
    )

    /**
     * Each call first resets the pipeline (cancelAll, cancelled cleared), so a second call drops
     * uploads still running from the first.
     */
    fun createTask(uploads: List<*>) {
        // Set before notifyProgress so the response built there already reports UPLOADING.
        taskStatus = AITaskState.UPLOADING
        notifyProgress(
            Int.Companion.MAX_VALUE, true
        )
        val taskParams = CloudAITaskParams()
        // A non-empty prompt_type preference takes the place of the subclass's getResMd5() as
        // resMd5.
        if (!TextUtils.isEmpty(
                AppDataStorage.getDefaultPrefs().getString("prompt_type", "")
            )
        ) {
            taskParams.resMd5 =
                AppDataStorage.getDefaultPrefs().getString("prompt_type", "")
        } else {
            taskParams.resMd5 = getResMd5()
        }
        // Integer division, sent as a string: 123456 gives "123", and any size below 1000 gives
        // "0".
        taskParams.resSize = ((getResSize() / 1000).toString())
        // 1 for a pro subscription, otherwise 0; cancelTask computes the same value again.
        taskParams.vipType =
            (if (SubscriptionManager.Companion.getInstance(
                    AppApplication.mContext
                )
                    .isPro()
            ) 1 else 0)
        taskParams.modelType =
            getModelType()
        taskParams.bucket =
            "in2_ai_2025"
        taskParams.resolution =
            getResolution()
        taskParams.paymentPlatform = 0
        taskParams.accessFlag = (
                AccessFlagCalculator.calculate(
                    getTaskType(), getExtraParam(), accessFlag
                )
                )
        taskParams.init(
            application, true
        )
        // When the stored isPurchaseTokenEmpty flag is true, an empty token is sent; a missing
        // flag (null) counts as false.
        val booleanStorage: Boolean =
            AppDataStorage.getBoolean2(
                "isPurchaseTokenEmpty"
            ) == true
        val token: String? =
            SubscriptionManager.Companion.getInstance(
                application
            )
                .fupToken
        // Logs only whether a token exists and masks its value as ***.
        AppLogger.log(
            "purchaseToken = ", if (token.isNullOrEmpty()) "" else "***", "createTaskParam"
        )
        taskParams.purchaseToken =
            (if (booleanStorage) "" else token)
        taskParams.uuid = (uuid)
        val callback: a0_2 = a0_2(this, taskParams)
        pipeline.cancelAll()
        pipeline.cancelled = false
        val taskCount = uploads.size

        // Empty input is handed to callback.uploadFailed after the params were built and progress
        // reported, and no upload starts.
        if (uploads.isEmpty()) {
            callback.uploadFailed("upload data empty")
            return
        }

        // Upload settings are built once per pipeline and reused by later calls.
        if (pipeline.uploadSettings == null) {
            pipeline.uploadSettings = UploadConfig(
                UploadManager.buildConfig(), pipeline.testMode
            )
        }

        // Each non-null item is mapped to its own upload stream through UploadMapper; flatMap
        // merges them, so results can arrive in completion order rather than input order.
        val storageTask = io.reactivex.Observable.fromIterable(
            uploads.filterNotNull()
        ).flatMap(
            UploadMapper(
                callback, pipeline
            )
        )
        val consumeDisposable = io.reactivex.internal.observers.ConsumerSingleObserver(
            UploadResultConsumer(
                pipeline, taskCount, callback
            ), ErrorMessageReporter(callback, pipeline)
        )
        // toList gathers all upload results into one list, delivered once on the main thread to
        // UploadResultConsumer; an error goes to ErrorMessageReporter instead.
        storageTask.toList()
            .subscribeOn(
                io.reactivex.schedulers.Schedulers.io()
            )
            .observeOn(
                io.reactivex.android.schedulers.AndroidSchedulers.mainThread()
            )
            .subscribe(
                consumeDisposable
            )
        // Kept so cancelTask can dispose this upload subscription.
        pipeline.storage = (consumeDisposable)
    }

    /** 停止现有任务并尝试通知远端取消。 */
    fun cancelTask() {
        // Cleared first so a reconnect no longer resumes the task.
        running = false
        pipeline.apply {
            cancelled = true
            cancelAll()
            storage?.let {
                // Disposes only when the upload observer is not already disposed.
                if (it.get() != io.reactivex.internal.disposables.DisposableHelper.DISPOSED) {
                    io.reactivex.internal.disposables.DisposableHelper.dispose(it)
                }
            }
        }
        if (disposable != null && !disposable!!.isDisposed) {
            disposable!!.dispose()
            disposable = null
        }
        // Only a task being created or queried has server state to cancel; in any other state,
        // including UPLOADING, the task just stops locally.
        if (taskStatus == AITaskState.TASK_CREATING ||
            taskStatus == AITaskState.TASK_QUERYING
        ) {
            // Without a network connection, no cancel request is sent.
            if (ColorUtils.isNetworkConnected(
                    application
                )
            ) {
                val taskParams = CloudAITaskParams()
                taskParams.setResMd5(
                    getResMd5()
                )
                if (TextUtils.isEmpty(taskId)) {
                    taskParams.setTaskId(getResMd5())
                } else {
                    taskParams.setTaskId(taskId)
                }
                taskParams.setVipType(
                    (if (SubscriptionManager.Companion.getInstance(
                            AppApplication.mContext
                        )
                            .isPro()
                    ) 1 else 0)
                )
                taskParams.init(
                    AppApplication.mContext, false
                )
                taskParams.setUuid(uuid)
                ItemTypeResolver.logMessage(
                    "createCancelParams taskParams resMd5 = ", taskParams.resMd5, " taskId = ",
                    taskParams.taskId, "BaseAiTaskProcessor"
                )
                val domain =
                    CloudAiConfigs.getDomainForTask(
                        getResId()
                    )
                // An empty domain skips the remote cancel; the local state is still reset below.
                if (!TextUtils.isEmpty(domain)) {
                    val body: RequestBody = taskParams.sortJson.toRequestBody(
                        "application/json".toMediaTypeOrNull()
                    )
                    val service = ApiFactory.getNamedService(
                        application, domain
                    )!!
                    // Allows up to 3 attempts.
                    cancelRemote(
                        3, body, service
                    )
                }
            }
        }
        // Reached in every case, while any cancel request is still in flight, because cancelRemote
        // only subscribes and returns.
        taskStatus = (AITaskState.INIT)
    }

    /** 向远端发送取消请求，attemptsLeft 为剩余尝试次数。 */
    fun cancelRemote(
        attemptsLeft: Int, body: RequestBody, service: ConfigService
    ) {
        // Zero or fewer attempts ends the chain; CancelTaskCallback and RetryTaskAction get the
        // current count together with the body and service needed for a further call.
        if (attemptsLeft <= 0) return
        val next = service.cancel(
            getResId(), body
        ).subscribeOn(
            io.reactivex.schedulers.Schedulers.io()
        ).observeOn(
            io.reactivex.android.schedulers.AndroidSchedulers.mainThread()
        )
        val responseHandler = CancelTaskCallback(
            this, attemptsLeft, body, service
        )
        val retryAction = RetryTaskAction(
            this, attemptsLeft, body, service
        )

        // Responses go to responseHandler and errors to retryAction; the completion and subscribe
        // hooks are empty.
        next.subscribe(
            io.reactivex.internal.observers.LambdaObserver(
                io.reactivex.functions.Consumer { responseHandler.invoke(it) }, io.reactivex.functions.Consumer(retryAction::invoke), io.reactivex.internal.functions.Functions.EMPTY_ACTION, io.reactivex.internal.functions.Functions.emptyConsumer()
            )
        )
    }

    /**
     * Empty by default; it only feeds the access flag calculation.
     */
    open fun getExtraParam(): String {
        return ""
    }

    abstract fun resolveFile(
        parent: CloudAITaskParams, url: String
    ): File

    /**
     * createTask divides this value by 1000 before sending it.
     */
    abstract fun getResSize(): Long

    /**
     * Used as the suffix of the analytics events Ai_Task_<name> and Ai_Task_Query_Duration_<name>.
     */
    abstract fun getTaskTypeName(): String

    abstract fun getModelType(): String

    abstract fun getResMd5(): String

    abstract fun getResolution(): String

    abstract fun getTaskType(): String

    /**
     * Selects the domain through CloudAiConfigs and is the first argument of the cancel and query
     * calls.
     */
    abstract fun getResId(): String

    abstract fun isCloudTask(): Boolean

    final override fun onConnected() {
        if (!running) {
            return
        }
        onResume()
    }

    final override fun onDisconnected() {
    }

    open fun onResume() {
    }

    /**
     * Example: a query started 3400 ms ago logs cost = 3400ms and reports the bucket "3s-4s".
     */
    fun logQueryDuration(responseCode: String?) {
        if (startTimeMillis <= 0L) {
            return
        }
        val duration = System.currentTimeMillis() - startTimeMillis
        Logger2.log(
            "createTask", "queryTask #" + queryCount + " finished, taskType = " + getTaskType() + ", cost = " + duration + "ms, status = " + responseCode
        )
        EventLogger.logSelectContent(
            AppApplication.mContext, TextUtils2.concat(
                "Ai_Task_Query_Duration_", getTaskTypeName()
            ), formatDurationRange(duration)
        )
        startTimeMillis = 0L
    }
    open fun onResultsReady(
        results: List<CacheHit>,
        taskParams: CloudAITaskParams
    ) {
    }

    /**
     * Sets running so that a later reconnect calls onResume; the response code is Int.MAX_VALUE.
     */
    fun notifyCreated() {
        running = true
        val response = buildResponse(this, Int.Companion.MAX_VALUE)
        EventLogger.logSelectContent(
            AppApplication.mContext, TextUtils2.concat(
                "Ai_Task_", getTaskTypeName()
            ), "Task_Create"
        )
        if (listener != null) {
            listener!!.onCreated(response)
        }
    }

    /** 上报进度。 */
    fun notifyProgress(code: Int, record: Boolean) {
        val response = buildResponse(this, code)
        if (listener != null) {
            listener!!.onProgress(response)
        }
    }

    /**
     * Clears running and taskId; the response has code 0, the result path as resId, and a null key
     * turned into an empty string.
     */
    fun notifySuccess(
        resultPath: String, key: String?
    ) {
        running = false
        taskId = ""
        val response: AITaskResponse =
            buildResponse(
                this, 0, resId = resultPath, key = key
            )
        EventLogger.logSelectContent(
            AppApplication.mContext, TextUtils2.concat(
                "Ai_Task_", getTaskTypeName()
            ), "Task_Success"
        )
        if (listener != null) {
            listener!!.onSuccess(response)
        }
    }

    /** Member forms of the companion helpers (subclasses and the task callbacks call these). */
    fun buildResponse(code: Int): AITaskResponse = buildResponse(this, code)

    /**
     * Same defaults as the companion version: an empty message and no prompt info.
     */
    fun notifyFailure(code: Int, errorMessage: String = "", promptInfo: PromptInfo? = null) =
        notifyFailure(this, code, errorMessage, promptInfo)

    /** Asks the task's domain for the status of the task the body names. */
    fun queryTask(body: RequestBody): io.reactivex.Observable<com.alnolix.midaza.net.could_ai.bean.BaseResponse<com.alnolix.midaza.net.could_ai.bean.CloudAiTaskData>> =
        ApiFactory.getNamedService(application, CloudAiConfigs.getDomainForTask(getResId())).queryTask(getTaskType(), body)

    companion object {
        // Buckets a duration into one-second ranges. Below 1000 ms gives "<1s", above 60000 ms
        // gives ">60s", and otherwise the floor n gives "ns-(n+1)s". So 2500 gives "2s-3s", and
        // exactly 60000 gives "60s-61s".
        fun formatDurationRange(durationMs: Long): String {
            val bucketSeconds: Long
            if (durationMs < 1000L) {
                return TextUtils2.concat(
                    "<", formatSeconds(1000L)
                )
            }
            if (durationMs > 60000L) {
                return TextUtils2.concat(
                    ">", formatSeconds(60000L)
                )
            }
            bucketSeconds = (durationMs / 1000L)
            return CacheKeyUtils.concatThree(
                formatSeconds(bucketSeconds * 1000L),
                "-",
                formatSeconds(1000L + (bucketSeconds * 1000L))
            )
        }

        // Multiples of 1000 print as whole seconds, and any other value prints its floor plus
        // ".5s", so 1500 and 1999 both give "1.5s"; every caller here passes a multiple of 1000.
        fun formatSeconds(valueMs: Long): String {
            if (valueMs % 1000L == 0L) {
                return (valueMs / 1000L).toString() + "s"
            }
            return (valueMs / 1000L).toString() + ".5s"
        }

        // Reads the task type and taskStatus from the processor at call time; a null key becomes
        // an empty string.
        fun buildResponse(
            processor: BaseAiTaskProcessor,
            code: Int,
            message: String = "",
            resId: String = "",
            key: String? = ""
        ): AITaskResponse {
            return AITaskResponse(
                processor.getTaskType(), processor.taskStatus, resId, key ?: "", code, message
            )
        }

        /**
         * 根据错误/结果码触发失败流程。
         * @param errorMessage 告警信息
         * @param failure 提示信息
         */
        fun notifyFailure(
            processor: BaseAiTaskProcessor,
            code: Int,
            errorMessage: String = "",
            failure: PromptInfo? = null
        ) {
            // running and taskId are cleared before the listener runs, so the listener already
            // sees the task as stopped.
            processor.running = (false)
            processor.taskId = ("")
            val cb = processor.listener
            if (cb != null) {
                cb.onFailure(
                    buildResponse(
                        processor, code, errorMessage
                    ), failure
                )
            }
        }
    }
}
