package app.collage

import app.itemtype.CompareMode
import app.itemtype.EditLevel
import app.itemtype.EditMode
import app.menu.FeatureMenuItem

/**
 * View type, level and style are fixed. In the flag form, 0x10 zeroes subType and 8 forces
 * AllType, so 0x18 does both.
 */
class StyledMenuItem(
    id: Int,
    textRes: Int,
    iconRes: Int,
    subType: Int,
    menuStyle: CompareMode
) : FeatureMenuItem(
    id,
    textRes,
    EditMode.ResTextMinor,
    EditLevel.Level1,
    menuStyle,
    iconRes,
    subType,
    0
) {
    // flag bits select which arguments fall back to their defaults
    constructor(id: Int, textRes: Int, iconRes: Int, subType: Int, flags: Int, menuStyle: CompareMode) : this(
        id,
        textRes,
        iconRes,
        if ((flags and 0x10) != 0) 0 else subType,
        if ((flags and 8) != 0) CompareMode.AllType else menuStyle
    )
}
