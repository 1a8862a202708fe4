package com.alnolix.midaza.ui.edit_bottom.enitiy

import app.compare.CompareMode
import app.itemtype.EditLevel
import app.itemtype.EditMode
import app.menu.FeatureMenuItem

/**
 * A body adjust tool in the bottom list (manual body and muscle pages): minWidth carries its id,
 * minHeight its title string, as ToggleGroupMenuItem does.
 */
class BottomItemNodeBodyAdjust(
    id: Int,
    val titleRes: Int,
    menuType: CompareMode
) : FeatureMenuItem(id, titleRes, EditMode.ResTextSub, EditLevel.Level2, menuType, 0, 0, 0) {
    val id: Int get() = minWidth
}
