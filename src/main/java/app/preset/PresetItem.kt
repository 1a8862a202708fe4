package app.preset

import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

/** The laid-out rows of a list and their adapter positions, for PresetExposureTracker. */
class PresetItem(val layoutManager: LinearLayoutManager, val recyclerView: RecyclerView) {

    val childCount: Int get() = layoutManager.childCount

    fun getChildAt(index: Int): View? = layoutManager.getChildAt(index)

    /** Adapter position of a row, NO_POSITION when it has none. */
    fun positionOf(view: View): Int = recyclerView.getChildAdapterPosition(view)
}
