package app.editor.adapter

import android.view.View
import androidx.recyclerview.widget.RecyclerView

/**
 * Keeps [recyclerView]'s grid span count in step with the width of [widthSource] on each layout.
 */
class SpanCountLayoutChangeListener(
    private val recyclerView: RecyclerView,
    private val widthSource: View
) : View.OnLayoutChangeListener {
    override fun onLayoutChange(
        v: View?, left: Int, top: Int, right: Int, bottom: Int,
        oldLeft: Int, oldTop: Int, oldRight: Int, oldBottom: Int
    ) {
        recyclerView.updateSpanCount(widthSource)
    }
}
