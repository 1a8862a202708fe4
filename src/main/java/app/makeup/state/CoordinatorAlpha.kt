/*
 * Holds a delay and two animate flags as an immutable value whose equals, hashCode and toString
 * cover the same three fields, so equal instances always hash alike.
 */
package app.makeup.state

class CoordinatorAlpha(
    val delay: Long,
    val animateIn: Boolean,
    val animateOut: Boolean
) {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is CoordinatorAlpha) return false

        if (animateIn != other.animateIn) return false
        if (animateOut != other.animateOut) return false
        if (delay != other.delay) return false

        return true
    }

    /**
     * Example: animateIn=true, animateOut=false, delay=0 gives (1231*31+1237)*31+0 = 1221338.
     */
    override fun hashCode(): Int {
        var result = animateIn.hashCode()
        result = 31 * result + animateOut.hashCode()
        result = 31 * result + delay.hashCode()
        return result
    }

    override fun toString(): String {
        return "CoordinatorAlpha(animateIn=$animateIn, animateOut=$animateOut, delay=$delay)"
    }
}
