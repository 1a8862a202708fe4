/*
 * Receives the collected upload results for an AI task, checks that every expected file produced a
 * path, and then asks the server to create the task. On success it moves the BaseAiTaskProcessor
 * held by the callback from UPLOAD_SUCCESS to TASK_CREATING. It then subscribes a createTask
 * request whose outcome goes to TaskStatusConsumer or TaskFailureConsumer. That subscription joins
 * the processor's CompositeDisposable, so disposing the container cancels the request.
 */
package evvanex

import android.text.TextUtils
import app.ai.task.BaseAiTaskProcessor
import app.ai.task.TaskFailureConsumer
import app.ai.task.TaskStatusConsumer
import cloud.ai.CloudAiConfigs
import com.alnolix.midaza.net.could_ai.bean.CloudAITaskParams
import com.alnolix.midaza.net.could_ai.bean.AITaskState
import com.alnolix.midaza.server.ApiFactory
import com.google.android.play.core.integrity.a0_2 as MaskBlendFilter
import logging.Logger2
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.RequestBody.Companion.toRequestBody
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Consumer
import io.reactivex.internal.functions.Functions
import io.reactivex.schedulers.Schedulers

class UploadResultConsumer(
    private val processor: UploadManager,
    private val totalTasks: Int,
    private val callback: MaskBlendFilter
): Consumer<Any?> {

    override fun accept(t: Any?) {
        val resultList = t as List<CacheHit>?
        if (resultList == null) {
            callback.onError("upload failed")
            return
        }

        // Only results with a non-empty resolved path count: with totalTasks 3 and paths for two
        // of them, uploadedCount is 2 and the upload is reported as failed.
        val uploadedCount = resultList.count {
            !TextUtils.isEmpty(it.resolvePath())
        }

        // A partial result is a failure. It is reported only while the manager is not cancelled.
        if (uploadedCount != totalTasks) {
            if (!processor.cancelled) {
                callback.onError("upload failed")
            }
            return
        }

        // If the manager is cancelled by this point, no callback or request follows, even though
        // every upload succeeded.
        if (!processor.cancelled) {
            Logger2.i("BaseAiTaskProcessor", "uploadSuccess")
            val p = callback.first() as BaseAiTaskProcessor
            val params = callback.second as CloudAITaskParams
            p.onResultsReady(resultList, params)
            p.taskStatus = AITaskState.UPLOAD_SUCCESS
            p.notifyProgress(Int.MAX_VALUE, true)

            // Ensures a container exists for the request subscription added at the end.
            if (p.disposable == null) p.disposable = io.reactivex.disposables.CompositeDisposable()

            val domainConfig = CloudAiConfigs.remoteDomainConfig
            val domain = CloudAiConfigs.getDomainForTask(p.getResId())
            // Without a domain for the task's resource id no service can be built, so the task
            // fails with code -1 and no request is sent.
            if (TextUtils.isEmpty(domain)) {
                p.notifyFailure(-1)
                return
            }
            val subTaskApi =
                ApiFactory.getNamedService(p.application, domain)

            p.taskStatus = AITaskState.TASK_CREATING
            p.notifyProgress(Int.MAX_VALUE, true)

            // The query counters are reset before each create request.
            p.queryTime = System.currentTimeMillis()
            p.queryCount = 0
            p.startTimeMillis = 0

            Logger2.i(
                "createTask",
                "createTask start, taskType = ${p.getTaskType()}, startTime = ${p.queryTime}"
            )
            Logger2.i(
                "BaseAiTaskProcessor",
                "aiTaskParam.sortJson = ${params.getSortJson()}"
            )
            val contentType = "application/json".toMediaTypeOrNull()
            val body = params.getSortJson().toRequestBody(contentType)
            val requestObservable = subTaskApi.createTask(p.getTaskType(), body)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
            val successConsumer = TaskStatusConsumer(p,params)
            val errorConsumer = TaskFailureConsumer(p)
            val subscription = io.reactivex.internal.observers.LambdaObserver(
                    successConsumer,
                    errorConsumer,
                    Functions.EMPTY_ACTION,
                    Functions.emptyConsumer()
                )
            requestObservable.subscribe(subscription)
            p.disposable?.add(subscription)
        }
    }

}
