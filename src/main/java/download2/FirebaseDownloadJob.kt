/*
 * Adapts a storage client and a timeout into a suspend function that, when invoked, passes both to
 * runAfterDelay and returns its Boolean.
 */
package download2

import coroutines.runAfterDelay
import firebase.FirebaseStorageClient

internal class FirebaseDownloadJob(private val task: FirebaseStorageClient, private val timeoutMillis: Long) : suspend () -> Boolean {

    override suspend operator fun invoke(): Boolean = runAfterDelay(task, timeoutMillis)
}
