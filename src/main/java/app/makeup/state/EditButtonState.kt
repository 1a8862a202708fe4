/*
 * Pairs an enable flag with a visibility flag as an immutable value whose equals and hashCode both
 * use the two fields.
 */
package app.makeup.state

class EditButtonState(
    val enable: Boolean,
    val visible: Boolean
) {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is EditButtonState) return false

        if (enable != other.enable) return false
        if (visible != other.visible) return false

        return true
    }

    override fun hashCode(): Int {
        // Example: enable=true, visible=false gives 1231*31+1237 = 39398.
        var result = enable.hashCode()
        result = 31 * result + visible.hashCode()
        return result
    }

    override fun toString(): String {
        return "EditButtonState(enable=$enable, visible=$visible)"
    }
}
