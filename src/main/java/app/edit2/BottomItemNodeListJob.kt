/*
 * Builds the crop menu list from EditMenuData.cropItems, selects the first entry, and wraps the
 * list in a completed ListResult.
 */
package app.edit2

import app.collage.IntensityMenuItem
import app.result.ListResult
import app.result.LoadState

class BottomItemNodeListJob {

    fun run(): ListResult<IntensityMenuItem> {
        val list: MutableList<IntensityMenuItem> = mutableListOf<IntensityMenuItem>()
        EditMenuData.cropItems.map {
            list.add(
                IntensityMenuItem(
                    it.minWidth,
                    it.minHeight,
                    it.viewType,
                    it.menuStyle,
                    it.order,
                )
            )
        }
        // cropItems must not be empty, or indexing the first element throws.
        list[0].isSelectedOne = true //选中
        return ListResult(LoadState.COMPLETE, list, 1, false)
    }
}
