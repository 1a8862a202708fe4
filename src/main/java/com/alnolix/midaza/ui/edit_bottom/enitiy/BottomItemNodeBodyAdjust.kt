package com.alnolix.midaza.ui.edit_bottom.enitiy

/**
 * A body adjust tool in the bottom list (manual body and muscle pages): the items of
 * EditMenuData.bodyItems / muscleItems, so the same type as those lists (minWidth carries the id,
 * minHeight the title string).
 */
typealias BottomItemNodeBodyAdjust = app.collage.ToggleGroupMenuItem
