/*
 * Fades one edge of a horizontal RecyclerView and pads its first and last items. onDraw opens an
 * offscreen layer and stores its save count in the shared IntRef. onDrawOver draws the fade
 * decoration into that layer with the xfermode and shader, then restores to the stored count. The
 * layer therefore depends on onDraw running before onDrawOver. vipFree picks the side for both the
 * spacing and the fade.
 */
package app.ui.edit

import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.PorterDuffXfermode
import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import ui.decoration.LeftFadeDecoration
import ui.decoration.RightFadeDecoration
import kotlin.jvm.internal.Ref

class MaskedItemDecoration(
    val layerState: Ref.IntRef,
    val paint: Paint,
    val xfermode: PorterDuffXfermode,
    val layoutConfig: CutoutColorFragment,
    val primaryRenderer: LeftFadeDecoration,
    val secondaryRenderer: RightFadeDecoration,
    val startSpacing: Int,
    val endSpacing: Int,
) : RecyclerView.ItemDecoration() {

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val position = parent.getChildAdapterPosition(view)
        // Null when there is no adapter, so the last-item branch never matches then
        val lastPosition = parent.adapter?.let { it.itemCount - 1 }

        // The first item gets startSpacing on its left when vipFree and on its right otherwise.
        // The last item gets endSpacing on the opposite side. With a single item, position 0
        // matches first, so only the start spacing is applied.
        when (position) {
            0 -> {
                if (layoutConfig.vipFree) {
                    outRect.set(startSpacing, 0, 0, 0)
                } else {
                    outRect.set(0, 0, startSpacing, 0)
                }
            }

            lastPosition -> {
                if (layoutConfig.vipFree) {
                    outRect.set(0, 0, endSpacing, 0)
                } else {
                    outRect.set(endSpacing, 0, 0, 0)
                }
            }
        }
    }

    override fun onDraw(canvas: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        super.onDraw(canvas, parent, state)
        // The layer covers the whole parent, so the fade can act on every child drawn after this
        // point.
        layerState.element = canvas.saveLayer(0f, 0f, parent.width.toFloat(), parent.height.toFloat(), paint)
    }

    override fun onDrawOver(canvas: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        super.onDrawOver(canvas, parent, state)

        // The xfermode is set only while the fade draws. It is cleared afterwards, so the shared
        // paint's next saveLayer in onDraw has no xfermode.
        paint.xfermode = xfermode
        if (layoutConfig.vipFree) {
            paint.shader = primaryRenderer.createShader(parent)
            primaryRenderer.onDraw(canvas, parent, state)
        } else {
            paint.shader = secondaryRenderer.createShader(parent)
            secondaryRenderer.onDraw(canvas, parent, state)
        }
        paint.xfermode = null

        // Restoring to the saved count composites the faded layer back onto the canvas.
        canvas.restoreToCount(layerState.element)
    }
}
