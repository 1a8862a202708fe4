/*
 * Gives the guide list extra room at its ends. It adds verticalSpacing above the first row and
 * below the last row, adds nothing for the rows between, and reads both values from the fragment
 * on each layout.
 */
package app.ui

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView

class GuideItemDecoration2(
    val recyclerView: RecyclerView,
    val fragment: GuideFragment2
) : RecyclerView.ItemDecoration() {

    override fun getItemOffsets(
        outRect: Rect,
        view: View,
        parent: RecyclerView,
        state: RecyclerView.State
    ) {
        // Position 0 is checked first, so with one item that row gets spacing on both sides. With
        // three items, row 0 gets the top, row 2 gets the bottom and row 1 gets none.
        when (recyclerView.getChildAdapterPosition(view)) {
            0 ->
                if (fragment.adapter.getItemCount() == 1) {
                    outRect.set(0, fragment.verticalSpacing, 0, fragment.verticalSpacing)

                } else {
                    outRect.set(0, fragment.verticalSpacing, 0, 0)

                }

            fragment.adapter.getItemCount() - 1 ->
                outRect.set(0, 0, 0, fragment.verticalSpacing)

            else -> {
                super.getItemOffsets(outRect, view, parent, state)
            }
        }
    }
}
