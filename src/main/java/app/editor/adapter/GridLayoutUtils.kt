/*
 * Sizes a grid so that every column gets at least dp_65 of width. setupAutoSpanGrid guesses a span
 * count from the screen width minus widthSource's horizontal padding and installs a
 * GridLayoutManager. It then corrects that guess once widthSource is laid out, through a
 * layout-change listener and a posted updateSpanCount call. For example, 1080 px of width with
 * dp_65 at 195 px gives 5 columns.
 */
package app.editor.adapter

import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import midaza.bodyeditor.faceapp.R

fun RecyclerView.setupAutoSpanGrid(widthSource: ViewGroup) {
    val maxWidth = resources.displayMetrics.widthPixels - widthSource.paddingStart - widthSource.paddingEnd
    val itemMinWidth = resources.getDimensionPixelSize(R.dimen.dp_65)
    val spanCount = (maxWidth / itemMinWidth).coerceAtLeast(1)

    layoutManager = GridLayoutManager(context, spanCount)
    widthSource.addOnLayoutChangeListener(SpanCountLayoutChangeListener(this, widthSource))
    widthSource.post { updateSpanCount(widthSource) }
}

fun RecyclerView.updateSpanCount(widthSource: View) {
    val layoutManager = layoutManager
    if (layoutManager is GridLayoutManager) {
        // Before layout the width is 0, so the screen width stands in.
        val sourceWidth = widthSource.width.takeIf { it > 0 } ?: resources.displayMetrics.widthPixels
        val maxWidth = sourceWidth - widthSource.paddingStart - widthSource.paddingEnd
        // When padding eats all the width, the current span count is kept.
        if (maxWidth <= 0) {
            return
        }

        val itemMinWidth = resources.getDimensionPixelSize(R.dimen.dp_65)
        val spanCount = (maxWidth / itemMinWidth).coerceAtLeast(1)
        // Assigning only on change avoids a needless relayout.
        if (layoutManager.spanCount != spanCount) {
            layoutManager.spanCount = spanCount
        }
    }
}
