/*
 * Menu item with one typeMode flag that starts true and is set back to true on every click. Its
 * icon and title come from order and minHeight.
 */
package app.collage

import app.compare.CompareMode
import app.itemtype.EditLevel
import app.itemtype.EditMode
import app.menu.FeatureMenuItem

class ToggleMenuItem(id: Int, textRes: Int, menuType: CompareMode, iconRes: Int) :
    FeatureMenuItem(
        id,
        textRes,
        EditMode.ResTextMinor,
        EditLevel.Level1,
        menuType,
        iconRes,
        0,
        0
    ) {
    var typeMode: Boolean = true

    // minHeight holds the title and order the icon.
    fun getIconRes(): Int = order
    fun getTitleRes(): Int = minHeight

    override fun onClick() {
        typeMode = true
    }
}
