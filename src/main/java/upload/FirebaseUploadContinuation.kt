/*
 * Wraps a storage client and timeout as a suspend function that passes both to runAfterDelay.
 */
package upload

import firebase.FirebaseStorageClient
import coroutines.runAfterDelay

class FirebaseUploadContinuation(
    private val uploader: FirebaseStorageClient,
    private val timeout: Long
) : suspend () -> Boolean {

    override suspend operator fun invoke(): Boolean = runAfterDelay(uploader, timeout)
}
