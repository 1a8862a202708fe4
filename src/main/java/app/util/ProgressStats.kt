package app.util

/** Network speed sample of an upload; speed -1.0 means no sample yet. */
class ProgressStats {
    var speed = -1.0
    var lastSampleTime = 0L
    var hasSample = false
}
