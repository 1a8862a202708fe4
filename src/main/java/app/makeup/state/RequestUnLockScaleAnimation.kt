/*
 * Wraps one scale flag, true by default, as a value compared and hashed on that flag.
 */
package app.makeup.state

class RequestUnLockScaleAnimation(
    val scale: Boolean = true,
) {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is RequestUnLockScaleAnimation) return false
        return scale == other.scale
    }

    override fun hashCode(): Int {
        return scale.hashCode()
    }

    override fun toString(): String {
        return "RequestUnLockScaleAnimation(scale=$scale)"
    }

}
