/*
 * Pairs loading and complete flags as an immutable value; equals and hashCode use both.
 */
package app.makeup.state

class RewardState(
    val loading: Boolean,
    val complete: Boolean
) {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is RewardState) return false

        if (loading != other.loading) return false
        if (complete != other.complete) return false

        return true
    }

    override fun hashCode(): Int {
        // Example: loading=false, complete=true gives 1237*31+1231 = 39578.
        var result = loading.hashCode()
        result = 31 * result + complete.hashCode()
        return result
    }

    override fun toString(): String {
        return "RewardState(loading=$loading, complete=$complete)"
    }
}
