/*
 * Runs StickerEditDelayCoroutine on Dispatchers.IO and suspends until it finishes, keeping its
 * blocking sleep off the caller's thread.
 */
package app.edit.viewmodel

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class StickerEditAcceptCoroutine(
    private val viewModel: BitmapCaptureViewModel,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        withContext(Dispatchers.IO, StickerEditDelayCoroutine(viewModel))
    }
}
