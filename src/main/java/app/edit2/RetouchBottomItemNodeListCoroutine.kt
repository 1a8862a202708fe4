package app.edit2

import app.collage.SimpleMenuItem
import app.result.ListResult
import app.result.LoadState

/**
 * Builds one SimpleMenuItem per LayerState.retouchItems entry, in the same order, copying only the
 * listed fields.
 */
suspend fun retouchBottomItemNodeList(): ListResult<SimpleMenuItem?> {
    val result = ArrayList<SimpleMenuItem?>()
    val list = LayerState.retouchItems
    val list2 = ArrayList<Boolean>(list.size)
    val iterator = list.iterator()
    while (iterator.hasNext()) {
        val item = iterator.next()
        list2.add(
            result.add(
                SimpleMenuItem(
                    id = item.id,
                    type = item.type,
                    compareMode = item.compareMode,
                    level = item.level,
                    value = item.value
                )
            )
        )
    }
    // Everything is returned in one page, so totalCount is 0 and hasMore is false.
    return ListResult(
        state = LoadState.COMPLETE,
        data = result,
        totalCount = 0,
        hasMore = false
    )
}
