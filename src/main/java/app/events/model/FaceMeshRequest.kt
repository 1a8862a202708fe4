package app.events.model

import event.RequestInternalEditAnimation

/**
 * Asks the preview to move from one panel height to another, optionally animating the transform
 * to values. It is the editor's RequestInternalEditAnimation under this name.
 */
class FaceMeshRequest(from: Number, to: Number, animate: Boolean, values: Any?) :
    RequestInternalEditAnimation(from.toInt(), to.toInt(), animate, values as? FloatArray) {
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
