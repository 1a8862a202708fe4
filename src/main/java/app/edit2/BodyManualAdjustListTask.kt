/*
 * Returns a completed list result holding a copy of the body menu items.
 */
package app.edit2

import app.result.ListResult
import app.result.LoadState

suspend fun getBodyManualAdjustItemList(): ListResult<Any?> {
    return ListResult(LoadState.COMPLETE, EditMenuData.bodyItems.toMutableList(), 0, false)
}
