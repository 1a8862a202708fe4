/*
 * Adapts Firebase Storage uploads to UploadTask: each upload call runs an UploadCoroutine inside a
 * channelFlow with this object and the request. The companion helper compares a local MD5 with one
 * decoded from an upload task and returns the outcome as a Result.
 */
package app.aitask.firebase

import logging.TaggedLogger
import com.google.firebase.storage.UploadTask as StorageUploadTask
import contracts.UploadTask
import coroutines.runAfterDelay
import coroutines.decodeMd5Hash
import app.util.md5
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.channelFlow
import logging.createLogger
import app.aitask.model.UploadRequest
import app.aitask.model.UploadEvent
import firebase.FirebaseStorageClient
import java.io.File

class FirebaseAiTaskUploader(
    val storage: FirebaseStorageClient,
) : UploadTask {
    val logger: TaggedLogger = createLogger(emptyList(), this)
    var effectCheckJob: (suspend () -> Boolean)? = {
        runAfterDelay(storage, 5000L)
    }

    companion object {
        @JvmStatic
        fun matchesFileName(localPath: String, remoteMetadata: StorageUploadTask, semaphore: String?): Result<Boolean> {
            return try {
                // A non-null semaphore is taken as the local hash, so the file at localPath is
                // only hashed when semaphore is null.
                val local = semaphore ?: File(localPath).md5().getOrThrow()
                // Equality is plain string comparison of the two hashes.
                val decoded = remoteMetadata.decodeMd5Hash().getOrThrow()
                Result.success(local == decoded)
            } catch (t: Throwable) {
                Result.failure(t)
            }
        }
    }

    override fun upload(request: UploadRequest): Flow<UploadEvent> = channelFlow {
        UploadCoroutine(this@FirebaseAiTaskUploader, request).upload(this)
    }
}
