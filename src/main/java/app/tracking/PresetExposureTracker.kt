package app.tracking

import android.view.View
import app.preset.PresetItem
import listvisibility.ListItemData
import listvisibility.ListItemVisibilityCallback

/**
 * Finds the row of a list that shows most and hands it over once (bind), each time another row
 * takes the lead while scrolling or when the list stops.
 */
class PresetExposureTracker(private val items: List<ListItemVisibilityCallback>) {

    private val current = ListItemData()

    fun onScrollIdle(rows: PresetItem, firstVisible: Int, lastVisible: Int) {
        findMostVisible(rows)
    }

    fun onVisibleItemsChanged(rows: PresetItem, firstVisible: Int, visibleCount: Int, scrollState: Int) {
        findMostVisible(rows)
    }

    private fun findMostVisible(rows: PresetItem) {
        var bestIndex = -1
        var bestView: View? = null
        var bestPercent = 0
        for (i in 0 until rows.childCount) {
            val view = rows.getChildAt(i) ?: continue
            val index = rows.positionOf(view)
            if (index !in items.indices) continue
            val percent = items[index].getVisibilityPercent(view)
            if (percent > bestPercent) {
                bestIndex = index
                bestView = view
                bestPercent = percent
            }
        }
        val view = bestView ?: return
        current.isMostVisibleItemChanged = current.indexInAdapter != bestIndex
        if (current.isMostVisibleItemChanged) {
            current.update(bestIndex, view)
            items[bestIndex].bind(bestIndex, view)
        }
    }
}
