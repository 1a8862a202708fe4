package app.util2

import app.events.EventBus
import app.events.model.AdEvent
import event.OpenProEvent

/**
 * Shared editor posts (the bus argument is the shared bus under whatever name the caller got it).
 * The (kind, bus) calls post an AdEvent: after a capture listener is registered, it asks the
 * renderer for the frame. The (module, bus) call opens the Pro page from that module.
 */
object AnalyticsLogger {
    @JvmStatic fun log(kind: Int, bus: Any?) = postAdEvent(kind)

    @JvmStatic fun logEvent(kind: Int, bus: Any?) = postAdEvent(kind)

    @JvmStatic fun report(kind: Int, bus: Any?) = postAdEvent(kind)

    @JvmStatic fun dispatch(kind: Int, bus: Any?) = postAdEvent(kind)

    @JvmStatic fun sendEvent(kind: Int, bus: Any?) = postAdEvent(kind)

    @JvmStatic fun post(kind: Int, bus: Any?) = postAdEvent(kind)

    @JvmStatic
    fun postModuleEvent(module: String, bus: Any?) {
        EventBus.getInstance().post(OpenProEvent(module))
    }

    private fun postAdEvent(kind: Int) {
        EventBus.getInstance().post(AdEvent(kind))
    }
}
