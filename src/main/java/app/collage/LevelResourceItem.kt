/*
 * Menu entry that passes its six arguments to FeatureMenuItem with zero for the last two, and
 * reads its id back from minWidth.
 */
package app.collage

import app.menu.FeatureMenuItem
import app.compare.CompareMode
import app.itemtype.EditLevel
import app.itemtype.EditMode
class LevelResourceItem(
    minWidth: Int,
    minHeight: Int,
    viewType: EditMode,
    level: EditLevel,
    menuType: CompareMode,
    groupItem: Int
) : FeatureMenuItem(
minWidth,
minHeight,
viewType,
level,
menuType,
groupItem,
0,
0
) {
    // minWidth holds the id.
    val id: Int get() = minWidth
}
