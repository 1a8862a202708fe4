/*
 * Menu item carrying a ModeRequirement. The no-argument constructor builds an empty item with ids
 * -1, Line mode, no compare mode and a DISABLED requirement.
 */
package app.collage

import app.compare.CompareMode
import app.itemtype.EditLevel
import app.itemtype.EditMode
import app.menu.FeatureMenuItem
import menuitem.ModeRequirement

class ModeMenuItem(
    val id: Int,
    textRes: Int,
    iconRes: Int,
    viewType: EditMode,
    menuType: CompareMode,
    val align: ModeRequirement
) : FeatureMenuItem(
    id,
    textRes,
    viewType,
    EditLevel.Level1,
    menuType,
    iconRes,
    0,
    0
) {
    constructor() : this(-1, -1, -1, EditMode.Line, CompareMode.NoneType, ModeRequirement.DISABLED)

    // minHeight holds the title.
    val titleRes: Int get() = minHeight
}
