/*
 * Menu item fixed to minor-text mode, Level1 and style 0. The four-argument constructor takes the
 * compare mode before the icon and sets subType to 0.
 */
package app.collage

import app.compare.CompareMode
import app.itemtype.EditLevel
import app.itemtype.EditMode
import app.menu.FeatureMenuItem

class SimpleMenuItem(
    id: Int,
    textRes: Int,
    iconRes: Int,
    subType: Int,
    menuType: CompareMode
) : FeatureMenuItem(
    id,
    textRes,
    EditMode.ResTextMinor,
    EditLevel.Level1,
    menuType,
    iconRes,
    subType,
    0
) {
    /**
     * Argument order differs from the primary constructor: menuType comes third here, and iconRes
     * comes last.
     */
    constructor(id: Int, textRes: Int, menuType: CompareMode, iconRes: Int) :
            this(id, textRes, iconRes, 0, menuType)

    // minHeight holds the title and order the icon.
    fun getIconRes(): Int = order
    fun getTitleRes(): Int = minHeight
}
