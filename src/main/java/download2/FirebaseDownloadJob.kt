package download2

import coroutines.runAfterDelay
import texture.BitmapTextureFactory

internal class FirebaseDownloadJob(private val task: BitmapTextureFactory, private val timeoutMillis: Long) {

    /**
     * Suspends the caller; timeoutMillis is passed through unchanged to runAfterDelay.
     */
    suspend operator fun invoke() = runAfterDelay(task, timeoutMillis)
}
