/*
 * Checks whether a Firebase Storage bucket can be reached by asking for the metadata of a fixed
 * object path, and publishes the outcome as a state flow. checkConnectivity cancels any earlier
 * check, resets the state to null, then launches on an IO supervisor scope. That coroutine sets
 * Checking before the request and Connected, Disconnected or Unknown after it. runStorageTask
 * turns the metadata task into a suspending call limited to ten seconds. It yields true or false
 * from the task's success, false for other exceptions and null on timeout.
 */
package evvanex

import com.google.firebase.storage.FirebaseStorage
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.TimeoutCancellationException
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withTimeout
import logging.Logger2
import kotlin.coroutines.resume
import java.util.concurrent.CancellationException

class StorageConnectivityMonitor {

    sealed class ConnectivityState {
        object Checking : ConnectivityState()
        object Connected : ConnectivityState()
        object Disconnected : ConnectivityState()
        object Unknown : ConnectivityState()
    }

    private val scope =
        CoroutineScope(
            SupervisorJob() + Dispatchers.IO,
        )

    /**
     * Null means no check has started yet, or a new check has just reset the state.
     */
    val state = MutableStateFlow<ConnectivityState?>(null)
    val stateFlow = state.asStateFlow()

    var connectivityJob: Job? = null
    private suspend fun runStorageTask(
        bucketName: String,
        filePath: String,
    ): Boolean? = try {
        // When the timeout expires, the suspended coroutine is cancelled, which runs the
        // invokeOnCancellation handler below.
        withTimeout(10_000L) {
            suspendCancellableCoroutine { continuation ->
                val storageRef = FirebaseStorage.getInstance(bucketName)
                    .getReference(filePath)

                val uploadTask = storageRef.metadata

                uploadTask.addOnCompleteListener { task ->
                    if (continuation.isActive) {
                        // The isActive guard skips resuming once the coroutine was cancelled or
                        // timed out, because the listener can still fire later.
                        continuation.resume(task.isSuccessful)
                        Logger2.log(3, TAG, "Storage task complete - Success: ${task.isSuccessful}")
                    }
                }

                // Handle task cancellation
                continuation.invokeOnCancellation {
                    Logger2.log(3, TAG, "Storage task cancelled by coroutine")
                }
            }
        }
    } catch (e: TimeoutCancellationException) {
        // TimeoutCancellationException is a subclass of CancellationException, so this clause must
        // come first or a timeout would be rethrown instead of yielding null.
        Logger2.log(5, TAG, "Storage task timed out after 10 seconds")
        null
    } catch (e: CancellationException) {
        Logger2.log(3, TAG, "Storage task was cancelled")
        // Rethrown so the launching coroutine ends as cancelled.
        throw e
    } catch (e: Exception) {
        Logger2.error(TAG, "Error in storage task", e)
        // Any other exception, such as one thrown while building the reference, counts as a failed
        // check.
        false
    }

    fun checkConnectivity(bucketName: String) {
        // Cancel any existing job
        connectivityJob?.cancel()
        connectivityJob = null

        // Reset state
        state.value = null

        connectivityJob =
            scope.launch {
                state.value = ConnectivityState.Checking
                try {
                    val success = runStorageTask(bucketName, "test")
                    // For example, a failed metadata lookup gives false and Disconnected, and a
                    // timeout gives null and Unknown.
                    val finalState = when (success) {
                        true -> ConnectivityState.Connected
                        false -> ConnectivityState.Disconnected
                        null -> ConnectivityState.Unknown
                    }
                    state.value = finalState
                } catch (ce: CancellationException) {
                    // Cancellation ends the check without changing the state
                } catch (e: Exception) {
                    Logger2.error(TAG, "Error during connectivity check", e)
                    // Unexpected errors outside runStorageTask also end as Disconnected.
                    state.value = ConnectivityState.Disconnected
                }
            }
    }

    companion object {
        private const val TAG = "StorageConnectivity"
    }
}
