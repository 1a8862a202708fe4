/*
 * Pairs a menu type with a selected position as an immutable value compared and hashed on both.
 */
package app.makeup.state

class SelectedItemPositionUIState(
    val menu: ItemType,
    val position: Int
) {

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is SelectedItemPositionUIState) return false

        // menu is matched by reference identity, position by value.
        if (menu !== other.menu) return false
        if (position != other.position) return false

        return true
    }

    override fun hashCode(): Int {
        var result = menu.hashCode()
        result = 31 * result + position
        return result
    }

    override fun toString(): String {
        return "SelectedItemPositionUIState(menu=$menu, position=$position)"
    }
}
