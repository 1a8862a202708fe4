package app.tracker

/** Told when a long preprocessing step starts and ends (a busy indicator). */
interface PerformanceTracker {
    fun onShow()

    fun onHide()

    // The renderer's names for the same two calls.
    fun start() = onShow()

    fun stop() = onHide()
}
