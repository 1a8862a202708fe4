/*
 * Handles the server's answer to a cancel request. Success clears the processor's running flag and
 * task id and informs the listener, and any other code sends the cancel again with one fewer
 * retry.
 */
package app.ai.task

import analytics.EventLogger
import config.ConfigService
import com.alnolix.midaza.AppApplication
import com.alnolix.midaza.net.could_ai.bean.AITaskResponse
import com.alnolix.midaza.net.could_ai.bean.BaseResponse
import logging.Logger2

private const val TAG = "BaseAiTaskProcessor"

class CancelTaskCallback(
    val processor: BaseAiTaskProcessor,
    val retryCount: Int,
    val requestBody: okhttp3.RequestBody,
    val callback: ConfigService
) : (BaseResponse<*>) -> Unit {
    override fun invoke(response: BaseResponse<*>) {
        val code: Int = response.getCode()
        // On code 0, an analytics event records the cancellation and the listener receives,
        // through onQuery, a response built with code 0.
        if (code == 0) {
            Logger2.log(TAG, "cancelTaskSuccess：" + processor.getTaskType())
            processor.running = false
            processor.taskId = ""
            val aiTaskResponse: AITaskResponse = processor.buildResponse(0)
            EventLogger.logSelectContent(
                AppApplication.appContext,
                "Ai_Task_" + processor.getTaskTypeName(),
                "Task_Canceled"
            )
            val listener = processor.listener
            if (listener != null) {
                listener.onQuery(aiTaskResponse)
            }
        } else {
            Logger2.log(
                TAG,
                "cancelTaskFailed：" + processor.getTaskType()
            )
            // The retry count drops by one for each failed answer; cancelRemote decides when
            // retrying stops.
            processor.cancelRemote(retryCount - 1, requestBody, callback)
        }
    }
}
