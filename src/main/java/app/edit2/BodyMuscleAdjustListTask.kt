/*
 * Calls onClick on each muscle menu item, then returns the items as a completed list.
 */
package app.edit2

import app.result.ListResult
import app.result.LoadState

suspend fun getBodyMuscleAdjustItemList(): ListResult<Any?> {
    val list = EditMenuData.muscleItems
    list.forEach { it.onClick() }
    return ListResult(LoadState.COMPLETE, list.toMutableList(), 0, false)
}
