/*
 * Adds a fixed order and an overridable click hook that does nothing by default; feature keys and
 * subtitle stay empty strings.
 */
package app.menu

import app.compare.CompareMode
import app.itemtype.EditLevel
import app.itemtype.EditMode
open class MenuItem2(
    minWidth: Int,
    minHeight: Int,
    name: String,
    viewType: EditMode,
    level: EditLevel,
    val order: Int,
    menuStyle: CompareMode,
    value: Int,
) : BaseMenuItem(minWidth, minHeight, name, viewType, level, menuStyle, value) {
    open fun onClick() {

    }
}
