package app.upload

import kotlinx.coroutines.runBlocking

/**
 * Turns the bytes written by a request body into a 0..1 progress for the upload's callback,
 * blocking the writing thread until the callback has taken it.
 */
class UploadProgressListener(
    private val onProgress: suspend (Double) -> Unit
) : (Long, Long) -> Unit {
    override fun invoke(uploaded: Long, total: Long) {
        runBlocking { onProgress(uploaded.toDouble() / total) }
    }
}
