package app.session

import app.tracker.PerformanceTracker

/** Holds the tracker the renderer reports its preprocessing to (the body auto-adjust panel's). */
object EditSessionHolder {
    @JvmField
    var current: PerformanceTracker? = null

    var listener: PerformanceTracker?
        get() = current
        set(value) { current = value }
}
