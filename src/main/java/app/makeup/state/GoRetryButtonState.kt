/*
 * Pairs an integer id with a visibility flag as an immutable value compared and hashed on both
 * fields.
 */
package app.makeup.state

class GoRetryButtonState(
    val id: Int,
    val visible: Boolean
) {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is GoRetryButtonState) return false

        if (id != other.id) return false
        if (visible != other.visible) return false

        return true
    }

    override fun hashCode(): Int {
        // Example: id=2, visible=true gives 2*31+1231 = 1293.
        var result = id
        result = 31 * result + visible.hashCode()
        return result
    }

    override fun toString(): String {
        return "GoRetryButtonState(id=$id, visible=$visible)"
    }
}
