/*
 * Adds spacing to a list's first and last items and draws one of two edge decorations through an
 * offscreen layer. onDraw saves a layer before the items draw. onDrawOver then applies the
 * xfermode and shader to the shared paint, lets the chosen drawer paint, and restores to the saved
 * count. The IntRef carries that count between the two calls.
 */
package app.ui.edit

import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.PorterDuffXfermode
import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import kotlin.jvm.internal.Ref
import ui.decoration.LeftFadeDecoration
import ui.decoration.RightFadeDecoration

class XfermodeItemDecoration2(
    private val layerId: Ref.IntRef,
    private val paint: Paint,
    private val xfermode: PorterDuffXfermode,
    private val decorationHost: HslFragment,
    private val primaryDrawer: LeftFadeDecoration,
    private val secondaryDrawer: RightFadeDecoration,
    private val startSpacing: Int,
    private val endSpacing: Int,
) : RecyclerView.ItemDecoration() {

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val itemPosition = parent.getChildAdapterPosition(view)
        if (itemPosition == 0) {
            // When featureEnabled is true, the first item gets startSpacing on its left; otherwise
            // it goes on the right, and null counts as false. A list with one item takes only this
            // branch.
            if (decorationHost.featureEnabled == true) {
                outRect.set(startSpacing, 0, 0, 0)
            } else {
                outRect.set(0, 0, startSpacing, 0)
            }
        } else if (parent.adapter?.let { it.itemCount - 1 == itemPosition } == true) {
            if (decorationHost.featureEnabled == true) {
                outRect.set(0, 0, endSpacing, 0)
            } else {
                outRect.set(endSpacing, 0, 0, 0)
            }
        }
    }

    override fun onDraw(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        super.onDraw(c, parent, state)

        // The returned save count is stored so onDrawOver can restore exactly this layer.
        layerId.element = c.saveLayer(0f, 0f, parent.width.toFloat(), parent.height.toFloat(), paint)
    }

    override fun onDrawOver(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        super.onDrawOver(c, parent, state)

        paint.xfermode = xfermode

        if (decorationHost.featureEnabled == true) {
            paint.shader = primaryDrawer.createShader(parent)
            primaryDrawer.onDraw(c, parent, state)
        } else {
            paint.shader = secondaryDrawer.createShader(parent)
            secondaryDrawer.onDraw(c, parent, state)
        }

        // Clearing the xfermode keeps it off later uses of the shared paint.
        paint.xfermode = null
        c.restoreToCount(layerId.element)
    }

}
