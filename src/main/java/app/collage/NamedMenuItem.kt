/*
 * Menu item identified by a string key rather than an id. It passes id 0 to FeatureMenuItem and
 * copies itemKey into subtitle when built. The short constructor sets subType and style to 0.
 */
package app.collage

import app.compare.CompareMode
import app.itemtype.EditLevel
import app.itemtype.EditMode
import app.menu.FeatureMenuItem

class NamedMenuItem(
    val itemKey: String,
    textRes: Int,
    iconRes: Int,
    subType: Int,
    style: Int
) : FeatureMenuItem(
    0,
    textRes,
    EditMode.ResTextMinor,
    EditLevel.Level1,
    CompareMode.CompareAndSeekBar,
    iconRes,
    subType,
    style
) {
    init {
        subtitle = itemKey
    }

    constructor(itemKey: String, textRes: Int, iconRes: Int) : this(itemKey, textRes, iconRes, 0, 0)

    // minHeight holds the title and order the icon.
    val iconResId: Int get() = order
    val titleResId: Int get() = minHeight
}
