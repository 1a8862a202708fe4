/*
 * Calls onClick on every automatic body menu item, then returns them as a completed page-0 list
 * result.
 */
package app.edit2

import app.collage.ToggleGroupMenuItem
import app.result.ListResult
import app.result.LoadState

class BodyAutoAdjustItemListFetch{

    suspend fun load(): ListResult<ToggleGroupMenuItem> {
        val autoItems = EditMenuData.autoBodyItems
        autoItems.forEach { it.onClick() }
        return ListResult(LoadState.COMPLETE, autoItems.toMutableList(), 0, false)
    }
}
