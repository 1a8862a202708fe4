/*
 * Drives the create-and-poll loop for a cloud AI task. Each answer from the create or query call
 * lands in accept, which does one of three things: it starts downloading the result, fails the
 * task, or schedules another query one second later with a new consumer for the next answer. The
 * processor holds the state this loop updates: taskStatus, taskId, queryCount, the timing fields
 * and the download pipeline. Polling subscriptions are added to the processor's disposable, so
 * disposing it stops the loop.
 */
package app.ai.task

import okhttp3.RequestBody.Companion.toRequestBody
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import kotlinx.coroutines.launch
import evvanex.UploadManager
import evvanex.UploadTaskContext
import app.transfer.DownloadAsyncJob
import app.transfer.DownloadConfig
import app.aitask.model.DownloadRequest
import download2.CompatDownloadInfo
import analytics.EventLogger
import android.text.TextUtils
import cloud.ai.CacheManager
import com.alnolix.midaza.AppApplication
import com.alnolix.midaza.net.could_ai.bean.BaseResponse
import com.alnolix.midaza.net.could_ai.bean.CloudAITaskParams
import com.alnolix.midaza.net.could_ai.bean.CloudAiTaskData
import logging.Logger2
import java.io.File
import java.util.concurrent.TimeUnit
import com.alnolix.midaza.net.could_ai.bean.AITaskResponseCode
import com.alnolix.midaza.net.could_ai.bean.AITaskState

private const val TAG = "BaseAiTaskProcessor"

class TaskStatusConsumer(
    val processor: BaseAiTaskProcessor,
    val params: CloudAITaskParams
) : io.reactivex.functions.Consumer<BaseResponse<CloudAiTaskData>> {
    override fun accept(response: BaseResponse<CloudAiTaskData>) {
        val aiTaskData: CloudAiTaskData? = response.getData()
        val code: Int = response.getCode()
        Logger2.log(TAG, "taskSuccessConsumer:$code;aiTaskData = $aiTaskData")
        // The query duration is logged for every answer, with a null status when the response has
        // no data.
        processor.logQueryDuration(if (aiTaskData != null) aiTaskData.getTaskStatus() else null)
        var requestParams: CloudAITaskParams = params
        if (code == 0 && aiTaskData != null) {
            if (TextUtils.equals(aiTaskData.getTaskStatus(), "SUCCESS")) {
                var totalCost: Long
                // Example: a queryTime of 1000 and a current time of 4500 give 3500 ms. A
                // queryTime of 0 gives -1, and the duration event below is then skipped.
                if (processor.queryTime > 0L) {
                    totalCost = System.currentTimeMillis() - processor.queryTime
                } else {
                    totalCost = -1L
                }
                var taskType: String = processor.getTaskType()
                Logger2.log(
                    "createTask", "createTask success, taskType = " + taskType
                            + ", queryCount = " + processor.queryCount
                            + ", totalCost = " + totalCost + "ms"
                )
                EventLogger.logSelectContent(
                    AppApplication.appContext,
                    "Ai_Task_Create_Query_Count_" + processor.getTaskTypeName(),
                    processor.queryCount.toString()
                )
                if (totalCost >= 0L) {
                    EventLogger.logSelectContent(
                        AppApplication.appContext,
                        "Ai_Task_Create_Total_Duration_" + processor.getTaskTypeName(),
                        BaseAiTaskProcessor.formatDurationRange(totalCost)
                    )
                }
                // The status passes through TASK_QUERY_SUCCESS to TASK_DOWNLOADING before any
                // download work starts.
                processor.taskStatus = AITaskState.TASK_QUERY_SUCCESS
                val fileUrl: String = aiTaskData.getResultUrl()
                // resolveFile is defined by each subclass and creates the target folder, so the
                // path is ready for the downloader.
                val downloadFile: File = processor.resolveFile(requestParams, fileUrl)
                val filePath: String = downloadFile.getAbsolutePath()
                processor.taskStatus = AITaskState.TASK_DOWNLOADING
                processor.notifyProgress(Int.MAX_VALUE, false)
                Logger2.log("downLoadFile", "filePath = $filePath")
                // Download the result file in the background.
                val pipeline: UploadManager = processor.pipeline
                val downloadCallback = AiTask(processor, filePath, downloadFile, fileUrl)
                // The pipeline's download config is built once, then reused by later downloads on
                // the same pipeline.
                if (pipeline.downloadConfig == null) {
                    pipeline.downloadConfig = DownloadConfig(UploadManager.buildConfig())
                }
                val downloadPath: String = downloadFile.getAbsolutePath()
                val downloadInfo = CompatDownloadInfo(downloadPath, fileUrl)
                val downloader: DownloadConfig = pipeline.downloadConfig!!
                val downloadListener = UploadTaskContext(downloadCallback, pipeline, fileUrl)
                val downloadRequest = DownloadRequest(downloadPath, fileUrl)
                // The download runs in GlobalScope, so it is not tied to any screen. Its Job is
                // kept on the pipeline, and AiTask is wrapped in the listener given to the
                // download job.
                pipeline.job = kotlinx.coroutines.GlobalScope.launch(
                    block = { DownloadAsyncJob(downloader, downloadRequest, downloadListener, downloadInfo)() }
                )
            } else if (TextUtils.equals(aiTaskData.getTaskStatus(), "FAILURE")) {
                // A FAILURE status ends the task with the custom service-exception code, and no
                // further query is scheduled.
                processor.taskStatus = AITaskState.TASK_QUERY_FAILED
                processor.notifyFailure(AITaskResponseCode.FAILED_CUSTOM_SERVICE_EXCEPTION)
            } else {
                // Any other status means the task is still running, and its task id is kept on the
                // processor.
                processor.taskId = aiTaskData.getTaskId()
                // Create params are converted to query params once. Later rounds already pass
                // query params in, so this conversion is then skipped.
                if (!requestParams.isQueryPayload()) {
                    requestParams = requestParams.createQueryParams()
                }
                requestParams.setTaskId(aiTaskData.getTaskId())
                // queryCount is incremented before it is used, so the first poll logs as #1.
                val queryIndex = ++processor.queryCount
                processor.startTimeMillis = System.currentTimeMillis()
                Logger2.log(
                    "createTask", "queryTask #" + queryIndex + " start, taskType = "
                            + processor.getTaskType()
                )
                Logger2.log(TAG, "queryTask = $requestParams")
                val mediaType: okhttp3.MediaType? = "application/json".toMediaTypeOrNull()
                // The body is the params' sorted JSON, built once here and reused by the delayed
                // query.
                val sortJson: String = requestParams.getSortJson()
                val httpRequest: okhttp3.RequestBody = sortJson.toRequestBody(mediaType)
                processor.taskStatus = AITaskState.TASK_QUERYING
                // Query the task status again after one second.
                val observer = io.reactivex.internal.observers.LambdaObserver(
                    TaskStatusConsumer(processor, requestParams),
                    TaskFailureConsumer(processor),
                    io.reactivex.internal.functions.Functions.EMPTY_ACTION, io.reactivex.internal.functions.Functions.emptyConsumer()
                )
                // After the one-second timer, the query result is delivered on the main thread to
                // a new TaskStatusConsumer holding the updated params, and errors go to
                // TaskFailureConsumer.
                io.reactivex.Observable.timer(1L, TimeUnit.SECONDS)
                    .flatMap { _: Long -> processor.queryTask(httpRequest) }
                    .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                    .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                    .subscribe(observer)
                // Adding the observer to the processor's composite lets disposal cancel a pending
                // poll. With no disposable, the poll cannot be stopped this way.
                val disposable = processor.disposable
                if (disposable != null) {
                    disposable.add(observer)
                }
            }
        } else {
            // A non-zero code or missing data ends the task as failed. Code -40 also stores an
            // empty entry under resMd5 in CacheManager.
            processor.taskStatus = 9
            if (code == AITaskResponseCode.FAILED_NOT_FOUND_UPLOAD_IMAGE) {
                val resMd5 = requestParams.getResMd5()
                CacheManager.Holder.instance.cache.put(resMd5, "")
            }
            // The server's prompt info is passed along with the error code.
            processor.notifyFailure(code, promptInfo = response.getPromptInfo())
        }
    }
}
