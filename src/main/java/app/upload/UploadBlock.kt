package app.upload

import app.aitask.model.UploadEvent
import app.aitask.model.UploadRequest
import `in`.isRetryable
import kotlinx.coroutines.flow.FlowCollector
import java.io.File

/**
 * Runs one upload of the request inside a flow, picking chunked mode from the file size and
 * retrying once on an MD5 mismatch when the request is retryable.
 */
private class UploadBlock(
    private val service: AiTaskUploadServiceImpl,
    private val request: UploadRequest
) {
    suspend fun FlowCollector<UploadEvent>.invoke() {
        // A fileSize param that is absent or 0 falls back to the file's length on disk.
        val size = (request.params["fileSize"] as Long?)
            ?.takeIf { it != 0L }
            ?: File(request.filePath).length()
        // Strictly greater, so a file exactly chunkSize long goes as a full upload.
        val isChunked = size > service.config.chunkSize
        
        if (!request.isRetryable()) {
            // Non-retryable requests get one attempt, and any failure is rethrown.
            service.uploadTask(request, useChunked = isChunked) { emit(it) }.getOrThrow()
            return
        }
        
        val result = service.uploadTask(request, useChunked = isChunked) { emit(it) }
        
        val error = result.exceptionOrNull() ?: return
        // Retry once when any cause in the chain is an MD5 mismatch
        val hasMd5Error = generateSequence(error as Throwable?) { it.cause }
            .any { it is AiTaskUploadServiceImpl.Md5FileNotMatchException }
        
        if (hasMd5Error) {
            // Events from the failed attempt were already emitted, so the collector sees progress
            // start again; a second failure propagates with no further retry.
            service.uploadTask(request, useChunked = isChunked) { emit(it) }.getOrThrow()
        } else {
            throw error
        }
    }
}
