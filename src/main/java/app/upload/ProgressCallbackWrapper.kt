/*
 * Adapts a plain (uploaded, total) callback to the suspend emitter by turning the counts into a
 * fraction and blocking the calling thread in runBlocking until the emitter returns.
 */
package app.upload

import com.alnolix.midaza.utils.PermissionUtils
import kotlinx.coroutines.runBlocking

/**
 * 进度回调包装器
 */
class ProgressCallbackWrapper(
    private val owner: FullUploadProgressEmitter
) : (Long, Long) -> Unit {
    override fun invoke(uploaded: Long, total: Long) {
        runBlocking {
            PermissionUtils.checkActive(coroutineContext)
            val progress = uploaded.toDouble() / total
            owner(progress)
        }
    }
}
