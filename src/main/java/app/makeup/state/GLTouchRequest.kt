/*
 * Wraps one intercept flag as a value: two requests are equal exactly when the flags match, and
 * the hash is the flag's own 1231 or 1237.
 */
package app.makeup.state

class GLTouchRequest(val intercept: Boolean) {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is GLTouchRequest) return false

        if (intercept != other.intercept) return false

        return true
    }

    override fun hashCode(): Int {
        return intercept.hashCode()
    }

    override fun toString(): String {
        return "GLTouchRequest(intercept=$intercept)"
    }

}
