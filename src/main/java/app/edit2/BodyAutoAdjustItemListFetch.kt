package app.edit2

import app.collage.ToggleGroupMenuItem
import app.result.ListResult
import app.result.LoadState

class BodyAutoAdjustItemListFetch{

    suspend fun load(): ListResult<ToggleGroupMenuItem> {
        val autoItems = LayerState.autoBodyItems
        // Calls onClick on every auto item before returning them, so loading the list also
        // triggers each item's click behaviour.
        autoItems.forEach { it.onClick() }
        return ListResult(loadState = LoadState.COMPLETE, list = autoItems.toMutableList(), page = 0, false)
    }
}
