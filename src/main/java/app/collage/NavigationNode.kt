package app.collage

import app.menu.BaseMenuItem
import app.mode.CompareMode
import app.itemtype.EditLevel
import app.mode.EditMode

/**
 * Fixed to navigation edit and compare modes at level zero.
 */
class NavigationNode(iconRes: Int, title: Int, position: Int) :
    BaseMenuItem(
        iconRes,
        title,
        "",
        EditMode.Navigation,
        EditLevel.Level0,
        position,
        CompareMode.Navigation,
        0
    )
