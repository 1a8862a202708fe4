/*
 * Describes an unlock animation from one float value to another with a duration and a
 * capture-state flag. Every field, including duration, takes part in equals, hashCode and
 * toString.
 */
package app.makeup.state

/**
 * duration has a default but sits before updateCaptureState, which has none, so callers omitting
 * duration must pass updateCaptureState by name.
 */
class RequestUnLockAnimation(
    val show: Boolean,
    val from: Float,
    val to: Float,
    val duration: Long = 300,
    val updateCaptureState: Boolean,
) {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is RequestUnLockAnimation) return false

        if (show != other.show) return false
        // Float compareTo makes NaN equal to NaN and 0.0f unequal to -0.0f, matching
        // Float.hashCode.
        if (from.compareTo(other.from) != 0) return false
        if (to.compareTo(other.to) != 0) return false
        if (duration != other.duration) return false
        if (updateCaptureState != other.updateCaptureState) return false

        return true
    }

    override fun hashCode(): Int {
        var result = show.hashCode()
        result = 31 * result + from.hashCode()
        result = 31 * result + to.hashCode()
        result = 31 * result + duration.hashCode()
        result = 31 * result + updateCaptureState.hashCode()
        return result
    }

    override fun toString(): String {
        return "RequestUnLockAnimation(show=$show, from=$from, to=$to, duration=$duration, updateCaptureState=$updateCaptureState)"
    }
}
