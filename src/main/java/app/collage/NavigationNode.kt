package app.collage

import app.menu.MenuItem2
import app.compare.CompareMode
import app.itemtype.EditLevel
import app.itemtype.EditMode
/**
 * Fixed to navigation edit and compare modes at level zero.
 */
class NavigationNode(id: Int, nameRes: Int, iconRes: Int) :
    MenuItem2(
        id,
        nameRes,
        "",
        EditMode.Navigation,
        EditLevel.Level0,
        iconRes,
        CompareMode.Navigation,
        0
    ) {
    // minWidth holds the id, minHeight the name and order the icon.
    val id: Int get() = minWidth
    val nameRes: Int get() = minHeight
    val titleRes: Int get() = minHeight
    val iconRes: Int get() = order
}
