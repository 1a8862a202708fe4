/*
 * On a failed cancel request, sends it again through cancelRemote with one fewer retry.
 */
package app.ai.task

import config.ConfigService

class RetryTaskAction(
    val processor: BaseAiTaskProcessor,
    val retryCount: Int,
    val requestBody: okhttp3.RequestBody,
    val callback: ConfigService
) : (Throwable) -> Unit {
    override fun invoke(throwable: Throwable) {
        processor.cancelRemote(retryCount - 1, requestBody, callback)
    }
}
