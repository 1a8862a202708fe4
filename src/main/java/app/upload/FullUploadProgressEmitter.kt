/*
 * Throttles full-upload progress so that only some values reach the collector as Progress events.
 * The throttle state lives in service.progressStats, so every emitter built on the same service
 * shares it.
 */
package app.upload

import app.aitask.model.UploadEvent
import app.aitask.model.UploadRequest
import com.alnolix.midaza.utils.PermissionUtils
import kotlin.coroutines.coroutineContext
import kotlin.math.abs

/**
 * 全量上传进度发射器
 */
class FullUploadProgressEmitter(
    private val service: AiTaskUploadServiceImpl,
    private val request: UploadRequest,
    private val collector: suspend (UploadEvent) -> Unit
) {
    suspend operator fun invoke(progress: Double) {
        PermissionUtils.checkActive(coroutineContext)
        
        with(service.progressStats) {
            val currentTime = System.currentTimeMillis()
            // Values at or past either end are always sent, as is any value while progressStats is
            // inactive; otherwise a value needs a 0.01 change or 100 ms gap, e.g. after 0.40 at
            // time t, 0.405 at t+50 ms is dropped but 0.42 is sent.
            val shouldEmit = progress <= 0.0 || progress >= 1.0 ||
                !active ||
                abs(progress - lastProgress) >= 0.01 ||
                (currentTime - lastTime) >= 100
            
            if (shouldEmit) {
                collector(UploadEvent.Progress(request, progress))
                service.logger.info("full upload progress: $progress")
                // Updated only after sending, so later values are compared to the last emitted
                // value rather than the last one seen.
                lastProgress = progress
                lastTime = System.currentTimeMillis()
                active = true
            }
        }
    }
}
