/*
 * Pairs visibility with editability as an immutable value; equals, hashCode and toString cover
 * both fields in declaration order.
 */
package app.makeup.state

class EditButtonUIState(
    val visible: Boolean,
    val editable: Boolean
) {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is EditButtonUIState) return false

        if (visible != other.visible) return false
        if (editable != other.editable) return false

        return true
    }

    override fun hashCode(): Int {
        // visible is weighted by 31 first, so (true,false) hashes to 39398 and (false,true) to
        // 1237*31+1231 = 39578.
        var result = visible.hashCode()
        result = 31 * result + editable.hashCode()
        return result
    }

    override fun toString(): String {
        return "EditButtonUIState(visible=$visible, editable=$editable)"
    }
}
