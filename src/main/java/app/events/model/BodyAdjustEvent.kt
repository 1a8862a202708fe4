package app.events.model

/** A manual body tool's value (type 6101-6106) changed; finished when the gesture ended. */
class BodyAdjustEvent(val type: Int, val value: Float, val isChanged: Boolean, val isFinished: Boolean) {
    constructor(value: Float) : this(0, value, false, false)
}
