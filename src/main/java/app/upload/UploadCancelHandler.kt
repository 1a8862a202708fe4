/*
 * On cancellation, looks up the pending call stored under "resId|filePath", cancels it and then
 * removes it from pendingCalls. If no call is stored under that key, it only logs a warning.
 */
package app.upload

import app.aitask.model.UploadRequest

/**
 * 上传取消处理器
 */
private class UploadCancelHandler(
    private val service: AiTaskUploadServiceImpl,
    private val request: UploadRequest
) : (Throwable) -> Unit {
    override fun invoke(cause: Throwable) {
        val apiService = service.uploadApi
        val cacheKey = "${request.resId}|${request.filePath}"
        
        apiService.pendingCalls
            .get(cacheKey)
            ?.apply {
                cancel()
                apiService.pendingCalls
                    .remove(cacheKey)
            }
            ?: apiService.apiService.warn("cancelFullUpload:fullUploadCall is null")
    }
}
