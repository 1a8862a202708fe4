/*
 * Menu item with two selection flags over FeatureMenuItem. Both secondary constructors fix the
 * level to Level1, and the shorter one also sets subType and style to 0. Every click clears both
 * flags.
 */
package app.collage

import app.compare.CompareMode
import app.itemtype.EditLevel
import app.itemtype.EditMode
import app.menu.FeatureMenuItem

class DualToggleMenuItem(
    id: Int,
    textRes: Int,
    viewType: EditMode,
    level: EditLevel,
    menuType: CompareMode,
    iconRes: Int,
    subType: Int,
    style: Int
) : FeatureMenuItem(
    id,
    textRes,
    viewType,
    level,
    menuType,
    iconRes,
    subType,
    style
) {
    /**
     * Both flags start false and are reset by onClick; only outside code turns them on.
     */
    var isSelectedOne = false
    var isSelectedTwo = false

    /**
     * Shortest form: level Level1, with subType and style both 0.
     */
    constructor(id: Int, textRes: Int, viewType: EditMode, menuType: CompareMode, iconRes: Int) :
            this(id, textRes, viewType, EditLevel.Level1, menuType, iconRes, 0, 0)

    /**
     * Keeps the caller's subType and style, but fixes the level to Level1.
     */
    constructor(
        id: Int,
        textRes: Int,
        viewType: EditMode,
        menuType: CompareMode,
        iconRes: Int,
        subType: Int,
        style: Int
    ) : this(id, textRes, viewType, EditLevel.Level1, menuType, iconRes, subType, style)

    override fun onClick() {
        isSelectedOne = false
        isSelectedTwo = false
    }
}
