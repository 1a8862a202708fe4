/*
 * Builds the face menu item list at once and returns it as a COMPLETE ListResult tagged with the
 * page it was made for.
 */
package app.edit2

import app.collage.LevelResourceItem
import app.result.ListResult
import app.result.LoadState

class MinorItemNodeListCoroutine(
    private val page: Int
) {
    fun process(): ListResult<LevelResourceItem?> {
        // Each entry of EditMenuData.faceItems is rebuilt as a new LevelResourceItem, so the
        // returned list shares no item objects with it.
        val copiedItems = ArrayList<LevelResourceItem>()
        val mappedItem=EditMenuData.faceItems.map {
            copiedItems.add(
                LevelResourceItem(
                    it.minWidth,
                    it.minHeight,
                    it.viewType,
                    it.level,
                    it.menuStyle,
                    it.order
                )
            )
        }
        return ListResult(
            LoadState.COMPLETE,
            copiedItems,
            page,
            false
        )
    }
}
