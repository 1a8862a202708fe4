/*
 * Runs one upload through the switchable uploader and feeds the outcome into the task's emitter.
 * On error or success it disposes whatever futureRef holds and removes the task from the
 * processor's upload jobs. Success also caches the result path and completes the emitter with one
 * CacheHit.
 */
package app.transfer

import evvanex.CacheHit
import evvanex.UploadTaskState
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.onStart
import cloud.ai.CacheManager
import app.aitask.model.UploadEvent
import app.aitask.model.UploadRequest
import upload.CompatUploadInfo

class UploadAsyncJob(
    private val uploader: UploadConfig,
    private val info: UploadRequest,
    private val ctx: UploadTaskState,
    private val uploadInfo: CompatUploadInfo
) {

    suspend operator fun invoke() {
        val uploadServer = uploader.manager
        uploadServer.upload(info)
            .onStart { }
            .catch {
                val referrer = ctx.futureRef.element
                referrer?.dispose()
                ctx.processor.uploadJobs.remove(ctx.taskId)
                ctx.emitter.onError(it)
            }
            .collect { event ->
                val ref = ctx.futureRef
                when (event) {
                    is UploadEvent.Progress -> {
                        // Only a positive progress value disposes the held reference; a progress
                        // of zero leaves it in place.
                        if (event.progress > 0) {
                            ref.element?.dispose()
                        }
                    }

                    is UploadEvent.Success -> {
                        val emitter = ctx.emitter
                        ref.element?.dispose()
                        ctx.processor.uploadJobs.remove(ctx.taskId)
                        // The cleanup above still runs when the emitter was already disposed; only
                        // caching and emission are skipped.
                        if (emitter.isDisposed) {
                            // 已处理，不用后续处理
                            return@collect
                        }
                        val compat = CacheHit()
                        compat.fallbackPath = ctx.requestId
                        compat.type = ctx.uploadData.type
                        // 保存到缓存
                        CacheManager.Holder.INSTANCE.cache
                            .put(ctx.uploadData.computeMd5() + ctx.uploadData.key, compat.resolvePath())

                        emitter.onNext(compat)
                        emitter.onComplete()

                    }

                }
            }
    }
}
