package app.tracking

import android.view.View
import app.preset.PresetItem
import exposure.ExposureReporter
import listvisibility.ListItemData
import listvisibility.ListItemVisibilityCallback

/**
 * Finds the row of a list that shows most and hands it over once (bind), each time another row
 * takes the lead while scrolling or when the list stops.
 */
class PresetExposureTracker(private val items: List<ListItemVisibilityCallback>) {

    private val current = ListItemData()

    /** Told each row that takes the lead; null when none was given. */
    private var reporter: ExposureReporter? = null

    constructor(reporter: ExposureReporter, items: List<ListItemVisibilityCallback>) : this(items) {
        this.reporter = reporter
    }

    /** Checks the rows at once (as when the list stops); nothing while no rows are known. */
    fun track(rows: PresetItem?, firstVisible: Int, lastVisible: Int) {
        onScrollIdle(rows ?: return, firstVisible, lastVisible)
    }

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
            reporter?.report(bestIndex)
        }
    }
}
