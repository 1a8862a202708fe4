package app.transfer

import evvanex.CacheHit
import evvanex.UploadTaskState
import keyutil.KeyUtils
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.onStart
import cloud.ai.CacheManager
import transferevent.UploadEvent
import transferevent.UploadRequest
import upload.CompatUploadInfo

class UploadAsyncJob(
    private val uploader: UploadConfig,
    private val info: UploadRequest,
    private val ctx: UploadTaskState,
    private val callback: CompatUploadInfo
) {

    suspend operator fun invoke() {
        val uploadServer = uploader.manager
        uploadServer.upload(info)
            .onStart { }
            .catch {
                // On failure the future's effectiveness is refreshed, the task leaves the pending
                // set, and the error goes to the emitter.
                val referrer = ctx.futureRef.element
                referrer?.updateEffectiveness()
                ctx.processor.pendingTasks.remove(ctx.taskId)
                ctx.emitter.d(it)
            }
            .collect { event ->
                val ref = ctx.futureRef
                when (event) {
                    is UploadEvent.Progress -> {
                        // Only progress above zero counts as activity.
                        if (event.progress > 0) {
                            ref.element?.updateEffectiveness()
                        }
                    }

                    is UploadEvent.Done -> {
                        val emitter = ctx.emitter
                        ref.element?.updateEffectiveness()
                        ctx.processor.pendingTasks.remove(ctx.taskId)
                        // When e() returns true, caching and completion are skipped. The pending
                        // entry has already been removed.
                        if (emitter.e()) {
                            // 已处理，不用后续处理
                            return@collect
                        }
                        // The result is cached under the upload data's MD5 joined with its key,
                        // then delivered and completed.
                        val compat = CacheHit(0)
                        compat.requestId = ctx.requestId
                        compat.type = ctx.uploadData.type
                        // 保存到缓存
                        CacheManager.CacheAccess.CacheHolder.CacheStore
                            .put(KeyUtils.concat(ctx.uploadData.computeMd5(), ctx.uploadData.key), compat.resolvePath())

                        emitter.c(compat)
                        emitter.onComplete()

                    }

                }
            }
    }
}
