/*
 * Blocks the current thread for 100 ms, then posts true with the shared EventBus through
 * EventLogger.
 */
package app.edit.viewmodel

import app.events.EventBus
import kotlinx.coroutines.CoroutineScope

class StickerEditDelayCoroutine(private val viewModel: BitmapCaptureViewModel) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        Thread.sleep(100L)
        app.editor.EventLogger.post(true, EventBus.getInstance())
    }
}
