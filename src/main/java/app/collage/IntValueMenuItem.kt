/*
 * Menu item fixed to minor-text mode, Level1, compare-with-undo/redo and subType 5. Its subtitle
 * is always its numeric id, and assigned subtitles are ignored.
 */
package app.collage

import app.compare.CompareMode
import app.itemtype.EditLevel
import app.itemtype.EditMode
import app.menu.FeatureMenuItem

class IntValueMenuItem(
    val id: Int,
    textRes: Int,
    iconRes: Int
) : FeatureMenuItem(
    id,
    textRes,
    EditMode.ResTextMinor,
    EditLevel.Level1,
    CompareMode.CompareAndUndoRedo,
    iconRes,
    5,
    0
) {
    override fun getSubtitle() = id.toString()

    override fun setSubtitle(unLockFeature: String) {}
}
