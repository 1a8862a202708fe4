/*
 * Turns each chunked-upload progress value into a Progress event for the request, sends it to the
 * collector and then logs it, with no throttling.
 */
package app.upload

import app.aitask.model.UploadEvent
import app.aitask.model.UploadRequest
import com.alnolix.midaza.utils.PermissionUtils
import kotlin.coroutines.coroutineContext

/**
 * 分块上传进度收集器
 */
private class ChunkProgressCollector(
    private val service: AiTaskUploadServiceImpl,
    private val request: UploadRequest,
    private val collector: suspend (UploadEvent) -> Unit
) {
    suspend operator fun invoke(progress: Double) {
        // Runs before emitting, so if this check throws, no event is sent or logged.
        PermissionUtils.checkActive(coroutineContext)
        collector(UploadEvent.Progress(request, progress))
        service.logger.info("chunked upload progress: $progress")
    }
}
