package app.listener3

/** Dispatches events to its listeners. */
class EventDispatcher {
    /** Told when an event happens. */
    interface Listener {
        fun onEvent()
    }
}
