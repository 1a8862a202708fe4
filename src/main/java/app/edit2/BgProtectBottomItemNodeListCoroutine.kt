package app.edit2

import app.collage.ToggleMenuItem
import app.result.ListResult
import app.result.LoadState

/**
 * Builds one ToggleMenuItem per EditMenuData.reshapeItems entry (the reshape page's tools), in
 * order, copying id, title, compare mode and icon.
 */
suspend fun bgProtectBottomItemNodeList(): ListResult<ToggleMenuItem?> {
    val result = ArrayList<ToggleMenuItem?>()
    val list = EditMenuData.reshapeItems
    val list2 = ArrayList<Boolean>(list.size)
    val iterator = list.iterator()
    while (iterator.hasNext()) {
        val item = iterator.next()
        list2.add(
            result.add(
                ToggleMenuItem(
                    id = item.minWidth,
                    textRes = item.getTitleRes(),
                    menuType = item.menuStyle,
                    iconRes = item.getIconRes()
                )
            )
        )
    }
    // Single complete page: no paging count and nothing more to load.
    return ListResult(
        status = LoadState.COMPLETE,
        list = result,
        count = 0,
        hasMore = false
    )
}
