package firebase

import com.google.android.gms.tasks.Task
import com.google.firebase.storage.FirebaseStorage
import com.google.firebase.storage.StorageMetadata
import com.google.firebase.storage.StorageReference
import kotlinx.coroutines.delay
import kotlinx.coroutines.suspendCancellableCoroutine
import kvstore.UploadCache
import operation.PendingOperation
import kotlin.coroutines.resume

/**
 * Firebase Storage of one bucket ("gs://bucket") for AI task uploads and downloads. store keeps
 * upload sessions. await returns once the storage answers at all (an error status counts as an
 * answer); while it cannot be reached it keeps trying.
 */
class FirebaseStorageClient(url: String, val store: UploadCache) : PendingOperation {
    val storage: FirebaseStorage = FirebaseStorage.getInstance(url)

    /** A path in the bucket; uniqueID names it across buckets. */
    class StorageRef(val reference: StorageReference) {
        val uniqueID: String get() = reference.bucket + reference.path
    }

    fun getReference(path: String): StorageRef = StorageRef(storage.getReference(path))

    /** The object's metadata, or the failure of reading it. */
    suspend fun getMetadata(ref: StorageRef): Result<StorageMetadata> = suspendCancellableCoroutine { cont ->
        ref.reference.metadata.addOnCompleteListener {
            cont.resume(if (it.isSuccessful) Result.success(it.result) else Result.failure(it.exception!!))
        }
    }

    override suspend fun await() {
        while (true) {
            val error = storage.reference.metadata.awaitDone()
            if (error == null || error.message?.startsWith("HTTP ") == true) return
            delay(500L)
        }
    }

    private suspend fun Task<*>.awaitDone(): Exception? = suspendCancellableCoroutine { cont ->
        addOnCompleteListener { cont.resume(it.exception) }
    }
}
