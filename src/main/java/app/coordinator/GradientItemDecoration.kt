/*
 * Fades the list's edges by drawing the children into an offscreen layer opened in onDraw and
 * closed in onDrawOver. In between, two gradient shaders are painted with the given xfermode
 * before the layer is composited back. The two calls must pair up: onDraw saves layerId and
 * onDrawOver restores to it.
 */
package app.coordinator

import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.PorterDuffXfermode
import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import ui.decoration.BottomFadeDecoration
import ui.decoration.TopFadeDecoration

// Masks the list's top and bottom edges with fading gradients.
class GradientItemDecoration(
    private val paint: Paint,
    private val xfermode: PorterDuffXfermode,
    private val topPainter: TopFadeDecoration,
    private val bottomPainter: BottomFadeDecoration,
    private val edgeSpacing: Float,
) : RecyclerView.ItemDecoration() {

    private var layerId: Int = 0

    /**
     * Pads the first item's top and the last item's bottom by edgeSpacing so they can scroll clear
     * of the fade. A one-item list gets only the top pad, because position 0 matches the first
     * branch.
     */
    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val position = parent.getChildAdapterPosition(view)
        
        when (position) {
            0 -> outRect.set(0, edgeSpacing.toInt(), 0, 0)
            parent.adapter?.itemCount?.minus(1) -> outRect.set(0, 0, 0, edgeSpacing.toInt())
            else -> {}
        }
    }

    override fun onDraw(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        super.onDraw(c, parent, state)
        
        // The layer covers the whole list, so children drawn after onDraw land in it and the masks
        // in onDrawOver apply to them.
        layerId = c.saveLayer(0f, 0f, parent.width.toFloat(), parent.height.toFloat(), paint)
    }

    override fun onDrawOver(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        super.onDrawOver(c, parent, state)
        
        paint.xfermode = xfermode

        paint.shader = topPainter.createShader(parent)
        topPainter.onDraw(c, parent, state)
        
        paint.shader = bottomPainter.createShader(parent)
        bottomPainter.onDraw(c, parent, state)
        
        // The shared paint drops the blend mode before the layer is composited back by the
        // restore.
        paint.xfermode = null
        c.restoreToCount(layerId)
    }
}
