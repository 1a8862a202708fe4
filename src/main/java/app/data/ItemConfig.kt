package app.data

import app.edit2.EditMenuData

/** Settings of the body page's auto-adjust items. */
object ItemConfig {
    /** Ids of the auto-body items flagged for Pro: the ones built without flag 0x80 (style 2). */
    val proItems: Set<Int> by lazy {
        EditMenuData.autoBodyItems.filter { it.adValue == 2 }.map { it.id }.toSet()
    }
}
