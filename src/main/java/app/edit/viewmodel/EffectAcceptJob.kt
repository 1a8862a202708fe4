/*
 * Suspends the caller while an IO thread waits 100 ms, then posts a refresh event through the
 * shared EventBus.
 */
package app.edit.viewmodel

import app.editor.EventLogger
import app.events.EventBus
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal class EffectAcceptJob(
    private val viewModel: EditImageViewModel
) {
    suspend fun run() = withContext(Dispatchers.IO) {
        // Thread.sleep blocks the IO worker thread for the delay instead of suspending it.
        Thread.sleep(100)
        EventLogger.postRefresh(true, EventBus.getInstance())
    }
}
