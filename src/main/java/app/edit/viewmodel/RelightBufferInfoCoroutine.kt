/*
 * Registers a relight capture callback as the renderer's pending frame listener when a renderer
 * exists. It then logs an analytics event with the event bus.
 */
package app.edit.viewmodel

import app.capture2.AdWrapperListener
import app.capture2.CaptureHolder
import app.util2.AnalyticsLogger

class RelightBufferInfoCoroutine(
    private val viewModel: RelightViewModel
) {
    suspend fun invokeSuspend() {
        val callback = RelightCaptureCallback(viewModel)
        try {
            val triggerHandler = CaptureHolder.renderer
            if (triggerHandler != null) {
                val listener = AdWrapperListener(callback)
                // Assigned under the renderer's own lock. A throw here still lets the analytics
                // call below run.
                synchronized(triggerHandler) {
                    triggerHandler.pendingFrame = listener
                }
            }
        } catch (e: Throwable) {
            // registering the capture listener is best effort
        }
        AnalyticsLogger.log(
            3,
            app.events.EventBus.getInstance()
        )
    }
}
