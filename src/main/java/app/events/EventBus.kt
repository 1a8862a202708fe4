package app.events

import event.RequestRenderEvent

/**
 * The app's one event bus, over greenrobot's default bus (subscribers use its @Subscribe).
 * getInstance returns the one instance; the static post goes to it too.
 */
class EventBus private constructor() {
    private val bus: org.greenrobot.eventbus.EventBus = org.greenrobot.eventbus.EventBus.getDefault()

    // Named postEvent on the JVM so Java's static post(Object) can sit beside it.
    @JvmName("postEvent")
    fun <T : Any> post(event: T) {
        bus.post(event)
    }

    /**
     * Fragments register each time their view is created and unregister in onDestroy, so a
     * subscriber already registered is left as it is.
     */
    fun register(subscriber: Any) {
        if (!bus.isRegistered(subscriber)) bus.register(subscriber)
    }

    fun unregister(subscriber: Any) {
        bus.unregister(subscriber)
    }

    companion object {
        @JvmField
        val instance = EventBus()

        @JvmStatic fun getInstance(): EventBus = instance

        @JvmStatic
        fun post(event: Any) {
            instance.bus.post(event)
        }

        /** Asks the editor to render again; a full render also recomputes the viewport. */
        @JvmStatic
        fun post(fullRender: Boolean, bus: Any?) {
            instance.bus.post(RequestRenderEvent(fullRender))
        }
    }
}
