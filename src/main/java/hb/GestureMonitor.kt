package hb

/**
 * Watches a press-and-hold gesture on the preview and reports it as visibility events.
 */
class GestureMonitor {

    /** [triggered]: the hold started (the page should act); [released]: the finger was lifted. */
    class VisibilityEvent(val triggered: Boolean, val released: Boolean)
}
