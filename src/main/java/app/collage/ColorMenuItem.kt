/*
 * Menu item for one relight color option, holding its title and RelightType on top of fixed mode,
 * level and compare settings. Bits of flags pick the last super argument: bit 0x100 clear gives 2,
 * and set gives 0.
 */
package app.collage

import app.compare.CompareMode
import app.itemtype.EditLevel
import app.itemtype.EditMode
import app.menu.FeatureMenuItem
import relight.RelightType
import midaza.bodyeditor.faceapp.R

class ColorMenuItem(
    id: Int,
    textRes: Int,
    iconRes: Int,
    val title: String,
    val relightType: RelightType,
    subType: Int,
    flags: Int
) : FeatureMenuItem(
    id,
    textRes,
    EditMode.ResTextMinor,
    EditLevel.Level1,
    CompareMode.NoneType,
    iconRes,
    subType,
    // flag bits select which arguments fall back to their defaults
    if ((flags and 0x100) == 0) 2 else 0
) {
    /**
     * Bit 0x20 set means no bar: flags 0x20 gives 0, and flags 0 gives
     * R.mipmap.icon_relight_color_bar.
     */
    val colorBarRes: Int = if ((flags and 0x20) != 0) 0 else R.mipmap.icon_relight_color_bar

    fun isNone(): Boolean = this.relightType == RelightType.NONE
}
