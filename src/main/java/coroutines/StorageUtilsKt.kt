package coroutines

import android.annotation.SuppressLint
import android.util.Base64
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.OnFailureListener
import com.google.firebase.storage.OnProgressListener
import com.google.firebase.storage.StorageTask
import com.google.firebase.storage.UploadTask
import com.google.firebase.storage.FileDownloadTask
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.callbackFlow
import kotlinx.coroutines.withTimeoutOrNull
import operation.PendingOperation

/**
 * Emits a [Result.Success] for every progress snapshot of this task and a [Result.Failure]
 * with the current snapshot when the task fails; the flow ends once the task completes.
 */
@SuppressLint("RestrictedApi")
fun <T : StorageTask<T>.SnapshotBase> StorageTask<T>.asFlow(): Flow<Result<T>> = callbackFlow {
    // trySend never suspends inside the callback; if the channel is already closed or full the
    // snapshot is dropped rather than blocking the task's listener thread.
    val progressListener = OnProgressListener<T> { trySend(Result.Success(it)) }
    val failureListener = OnFailureListener { trySend(Result.Failure(snapshot)) }
    // Completion fires after both success and failure, so this is the one place the flow ends.
    val completeListener = OnCompleteListener<T> { close() }
    addOnProgressListener(progressListener)
    addOnFailureListener(failureListener)
    addOnCompleteListener(completeListener)
    // Removing all three listeners when the collector stops keeps the task from calling into a
    // closed channel.
    awaitClose {
        removeOnProgressListener(progressListener)
        removeOnFailureListener(failureListener)
        removeOnCompleteListener(completeListener)
    }
}

/**
 * Returns the MD5 hash of the uploaded file's metadata as a lowercase hex string,
 * or a failure if the task failed or the hash is missing.
 */
fun UploadTask.decodeMd5Hash(): kotlin.Result<String> = runCatching {
    // Reading result on an unfinished or failed task throws; runCatching turns that into a failure
    // too.
    val metadata = result.metadata ?: throw IllegalStateException("result.metadata is null")
    val md5Hash = metadata.md5Hash ?: throw IllegalStateException("metadata.md5Hash is null")
    // The stored hash is Base64 of the 16 raw digest bytes; each byte becomes two hex digits, so
    // byte 0x0A gives "0a" and the whole hash is 32 characters.
    Base64.decode(md5Hash, Base64.NO_WRAP)
        .joinToString("") { "%02x".format(it) }
}

/** Returns `true` if [operation] finished within [timeMillis], `false` on timeout. */
suspend fun runAfterDelay(operation: PendingOperation, timeMillis: Long): Boolean =
    withTimeoutOrNull(timeMillis) { operation.await() } != null

val Result<FileDownloadTask.TaskSnapshot>.uploadProgress
    get() = when (this) {
        is Result.Success -> this.value.bytesTransferred.toDouble() / this.value.totalByteCount
        else -> null
    }

/**
 * Fraction of bytes moved, e.g. 512 of 2048 gives 0.25; a zero total gives NaN or Infinity instead
 * of throwing.
 */
val Result<UploadTask.TaskSnapshot>.downloadProgress
    get() = when (this) {
        is Result.Success -> this.value.bytesTransferred.toDouble() / this.value.totalByteCount
        else -> null
    }
