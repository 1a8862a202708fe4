package app.aitask.firebase

import logging.Logger2
import com.google.firebase.storage.UploadTask as StorageUploadTask
import contracts.UploadTask
import coroutines.checkFirebaseEffect
import coroutines.decodeMd5Hash
import hashing.computeMd5
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.channelFlow
import logging.LoggerFactory
import models.UploadRequest
import models.UploadResult
import storage.TaskStorage
import java.io.File

class FirebaseAiTaskUploader(
    val storage: TaskStorage,
) : UploadTask {
    val logger: Logger2 = LoggerFactory.create(emptyList(), this)
    var firebaseEffectChecker: (suspend () -> Boolean)? = {
        storage.checkFirebaseEffect(5000L)
    }

    companion object {
        @JvmStatic
        fun matchesFileName(localPath: String, remoteMetadata: StorageUploadTask, semaphore: String?): Result<Boolean> {
            // Hashing and decoding errors are returned as Result.failure and are never thrown to
            // the caller.
            return try {
                // A non-null semaphore is used as the local hash, and the file is then never read.
                val local = semaphore ?: File(localPath).computeMd5().getOrThrow()
                val decoded = remoteMetadata.decodeMd5Hash().getOrThrow()
                // The result is success(false) when both hashes are readable but differ.
                Result.success(local == decoded)
            } catch (t: Throwable) {
                Result.failure(t)
            }
        }
    }

    override fun upload(request: UploadRequest): Flow<UploadResult> = channelFlow {
        UploadCoroutine(this@FirebaseAiTaskUploader, request).upload(this)
    }
}
