/*
 * Tells which item menu to show, whether it is visible and which adapter backs it. A no-argument
 * constructor gives the hidden, adapter-less state.
 */
package app.makeup.state

import com.chad.library.adapter4.BaseQuickAdapter

class SelectedItemMenuUIState(
    val menu: ItemType,
    val visible: Boolean,
    val adapter: BaseQuickAdapter<*, *>?
) {
    /**
     * Default state: ItemType.NONE, not visible, null adapter.
     */
    constructor() : this(
        ItemType.NONE, false, null
    )

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is SelectedItemMenuUIState) return false

        // menu is matched by reference identity; adapter goes through equals, and two nulls count
        // as equal.
        if (menu !== other.menu) return false
        if (visible != other.visible) return false
        if (adapter != other.adapter) return false

        return true
    }

    override fun hashCode(): Int {
        var result = menu.hashCode()
        result = 31 * result + visible.hashCode()
        result = 31 * result + (adapter?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "SelectedItemMenuUIState(menu=$menu, visible=$visible, adapter=$adapter)"
    }

}
