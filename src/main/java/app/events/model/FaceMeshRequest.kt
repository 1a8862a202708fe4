package app.events.model

/**
 * Asks the preview to move from one panel height to another, optionally animated, with the
 * transform (or bounds) to apply.
 */
class FaceMeshRequest(val from: Number, val to: Number, val animate: Boolean, val values: Any?) {
    var target: Number = to
        private set
    var duration: Long = 0L
        private set

    /** Panel animation form: shown, from, to, target height, transform and duration. */
    constructor(show: Boolean, from: Number, to: Number, target: Number, values: Any?, duration: Long) :
        this(from, to, show, values) {
        this.target = target
        this.duration = duration
    }
}
