package app.collage

import app.compare.CompareMode
import app.itemtype.EditLevel
import app.itemtype.EditMode
import app.menu.FeatureMenuItem

/**
 * View type is fixed at ResTextSub and level at Level2. The flag form passes subType 0 and style 0
 * or 2.
 */
class ToggleGroupMenuItem(
    id: Int,
    textRes: Int,
    iconRes: Int,
    subType: Int,
    style: Int,
    menuType: CompareMode
) : FeatureMenuItem(
    id,
    textRes,
    EditMode.ResTextSub,
    EditLevel.Level2,
    menuType,
    iconRes,
    subType,
    style
) {
    var isSelectedOne = false
    var isSelectedTwo = false

    // flag bit 0x80 falls back to the default style
    constructor(id: Int, textRes: Int, iconRes: Int, flags: Int, menuType: CompareMode) :
            this(id, textRes, iconRes, 0, if ((flags and 0x80) != 0) 0 else 2, menuType)

    /**
     * A click clears both selection flags.
     */
    override fun onClick() {
        isSelectedOne = false
        isSelectedTwo = false
    }

    // minWidth holds the id.
    val id: Int get() = minWidth

    /** The item's title string (minHeight). */
    val titleRes: Int get() = minHeight
}
