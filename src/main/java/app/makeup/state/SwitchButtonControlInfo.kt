/*
 * Reports a switch change with an id, a selected flag and a fromUser flag that defaults to true;
 * all three drive equals and hashing.
 */
package app.makeup.state

class SwitchButtonControlInfo(
    val id: Int,
    val selected: Boolean,
    val fromUser: Boolean = true
) {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is SwitchButtonControlInfo) return false

        if (id != other.id) return false
        if (selected != other.selected) return false
        if (fromUser != other.fromUser) return false

        return true
    }

    override fun hashCode(): Int {
        // Example: id=1, selected=true, fromUser=true gives (31+1231)*31+1231 = 40353.
        var result = id
        result = 31 * result + selected.hashCode()
        result = 31 * result + fromUser.hashCode()
        return result
    }

    override fun toString(): String {
        return "SwitchButtonControlInfo(id=$id, selected=$selected, fromUser=$fromUser)"
    }
}
