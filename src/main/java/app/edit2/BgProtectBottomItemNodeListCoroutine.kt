package app.edit2

import app.collage.ToggleMenuItem
import app.result.ListResult
import app.result.LoadState

/**
 * Builds one ToggleMenuItem per LayerState.bgProtectItems entry, in order, copying id, type, value
 * and level.
 */
suspend fun bgProtectBottomItemNodeList(): ListResult<ToggleMenuItem?> {
    val result = ArrayList<ToggleMenuItem?>()
    val list = LayerState.bgProtectItems
    val list2 = ArrayList<Boolean>(list.size)
    val iterator = list.iterator()
    while (iterator.hasNext()) {
        val item = iterator.next()
        list2.add(
            result.add(
                ToggleMenuItem(
                    id = item.id,
                    type = item.type,
                    value = item.value,
                    level = item.level
                )
            )
        )
    }
    // Single complete page: no paging count and nothing more to load.
    return ListResult(
        state = LoadState.COMPLETE,
        data = result,
        totalCount = 0,
        hasMore = false
    )
}
