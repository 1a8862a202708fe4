package app.locale

/**
 * Counts face detections that found at least one face during this run.
 */
class DetectSuccessTracker {

    var successCount = 0
        private set

    fun recordSuccess() {
        successCount++
    }

    class InstanceProvider {
        @get:JvmName("getInstanceValue") private val instance by lazy { DetectSuccessTracker() }
        fun getInstance(): DetectSuccessTracker = instance
    }

    companion object {
        val instanceProvider = InstanceProvider()
    }
}
