package app.editor

import android.util.Log
import app.events.EventBus
import event.OpenProEvent
import event.RequestRenderEvent

/**
 * Shared editor posts. The (flag, bus) calls ask for a render: a full render (true) also
 * recomputes the viewport. The bus argument is the shared bus under whatever name the caller got it.
 */
object EventLogger {
    @JvmStatic fun post(fullRender: Boolean, bus: Any?) = requestRender(fullRender)

    @JvmStatic fun log(isContinuous: Boolean, eventBus: Any?) = requestRender(isContinuous)

    @JvmStatic fun refresh(fullRender: Boolean, bus: Any?) = requestRender(fullRender)

    @JvmStatic fun notifyChanged(fullRender: Boolean, bus: Any?) = requestRender(fullRender)

    @JvmStatic fun logEvent(fullRender: Boolean, bus: Any?) = requestRender(fullRender)

    @JvmStatic fun postUpdate(fullRender: Boolean, bus: Any?) = requestRender(fullRender)

    @JvmStatic fun postRefresh(fullRender: Boolean, bus: Any?) = requestRender(fullRender)

    @JvmStatic fun notifyState(fullRender: Boolean, bus: Any?) = requestRender(fullRender)

    @JvmStatic fun dispatch(fullRender: Boolean, bus: Any?) = requestRender(fullRender)

    @JvmStatic fun logChange(fullRender: Boolean, bus: Any?) = requestRender(fullRender)

    @JvmStatic fun send(fullRender: Boolean, bus: Any?) = requestRender(fullRender)

    @JvmStatic fun record(fullRender: Boolean, bus: Any?) = requestRender(fullRender)

    @JvmStatic fun request(fullRender: Boolean, bus: Any?) = requestRender(fullRender)

    @JvmStatic fun notify(fullRender: Boolean, bus: Any?) = requestRender(fullRender)

    @JvmStatic fun requestRender(fullRender: Boolean, bus: Any?) = requestRender(fullRender)

    /** A full render, as on a screen's first start. */
    @JvmStatic fun requestRender() = requestRender(true)

    /** Opens the Pro page; from is the source the page records. */
    @JvmStatic
    fun log(from: String, bus: EventBus) {
        bus.post(OpenProEvent(from))
    }

    @JvmStatic
    fun log(tag: String, message: String) {
        Log.d(tag, message)
    }

    private fun requestRender(fullRender: Boolean) {
        EventBus.getInstance().post(RequestRenderEvent(fullRender))
    }
}
