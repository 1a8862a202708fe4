/*
 * Menu item whose primary constructor defaults subType to 0 and compare mode to AllType. In the
 * flags constructor, bit 0x10 forces subType 0 and bit 8 forces AllType. For example, flags 0x18
 * ignores both subType and menuStyle.
 */
package app.collage

import app.compare.CompareMode
import app.itemtype.EditLevel
import app.itemtype.EditMode
import app.menu.FeatureMenuItem

class StyledMenuItem(
    id: Int,
    nameRes: Int,
    iconRes: Int,
    pro: Int = 0,
    style: CompareMode = CompareMode.AllType
) : FeatureMenuItem(
    id,
    nameRes,
    EditMode.ResTextMinor,
    EditLevel.Level1,
    style,
    iconRes,
    pro,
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

    // minWidth holds the id.
    val id: Int get() = minWidth
}
