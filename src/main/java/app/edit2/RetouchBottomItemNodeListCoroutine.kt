/*
 * Turns the retouch menu entries into menu items and returns them as a single finished page.
 */
package app.edit2

import app.collage.SimpleMenuItem
import app.result.ListResult
import app.result.LoadState

/**
 * Builds one SimpleMenuItem per EditMenuData.retouchItems entry, in the same order, copying only the
 * listed fields.
 */
suspend fun retouchBottomItemNodeList(): ListResult<SimpleMenuItem?> {
    val result = ArrayList<SimpleMenuItem?>()
    val list = EditMenuData.retouchItems
    val list2 = ArrayList<Boolean>(list.size)
    val iterator = list.iterator()
    // The iterator walks retouchItems in order, so the menu positions match the source list.
    while (iterator.hasNext()) {
        val item = iterator.next()
        list2.add(
            result.add(
                SimpleMenuItem(
                    item.minWidth,
                    item.minHeight,
                    item.order,
                    item.value,
                    item.menuStyle
                )
            )
        )
    }
    // The page is marked complete, and hasMore is false, so it counts as the last page.
    return ListResult(
        LoadState.COMPLETE,
        result,
        0,
        false
    )
}
