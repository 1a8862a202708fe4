package upload

import graphics.BitmapTextureFactory
import coroutines.runAfterDelay

class FirebaseUploadContinuation(
    private val uploader: BitmapTextureFactory,
    private val timeout: Long
) {

    /**
     * Suspends the caller; timeout goes to runAfterDelay unchanged.
     */
    suspend operator fun invoke() = uploader.runAfterDelay(timeout)
}
