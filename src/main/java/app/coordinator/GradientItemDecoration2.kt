/*
 * Pads the list ends and fades the RecyclerView's edges. onDraw opens an offscreen layer over the
 * whole list, and the items are drawn into it. onDrawOver then draws both fade decorations with
 * the given xfermode and restores the layer. The layer id passes between the two calls through the
 * shared IntRef, so they must run as a pair in that order.
 */
package app.coordinator

import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.PorterDuffXfermode
import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import kotlin.jvm.internal.Ref
import ui.decoration.BottomFadeDecoration
import ui.decoration.TopFadeDecoration

class GradientItemDecoration2(
    val savedLayerId: Ref.IntRef,
    val paint: Paint,
    val xfermode: PorterDuffXfermode,
    val shaderProvider: TopFadeDecoration,
    val gradientDrawer: BottomFadeDecoration,
    val padding: Float
) : RecyclerView.ItemDecoration() {

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val position = parent.getChildAdapterPosition(view)
        // The first item gets top padding. A one-item list takes only this branch, so it gets no
        // bottom padding.
        if (position == 0) {
            outRect.set(0, padding.toInt(), 0, 0)
        } else {
            val adapter = parent.getAdapter()
            if (adapter != null && position == adapter.getItemCount() - 1) {
                outRect.set(0, 0, 0, padding.toInt())
            }
        }
    }

    override fun onDraw(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        super.onDraw(c, parent, state)
        // The returned save count is kept so that onDrawOver can restore to exactly this layer.
        savedLayerId.element = c.saveLayer(0f, 0f, parent.getWidth().toFloat(), parent.getHeight().toFloat(), paint)
    }

    override fun onDrawOver(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        super.onDrawOver(c, parent, state)
        // The xfermode applies only while the two fades are drawn. It is cleared afterward so
        // later uses of the paint draw normally.
        paint.setXfermode(xfermode)
        paint.setShader(shaderProvider.createShader(parent))
        shaderProvider.onDraw(c, parent, state)
        paint.setShader(gradientDrawer.createShader(parent))
        gradientDrawer.onDraw(c, parent, state)
        paint.setXfermode(null)
        // Restoring the layer composites the faded contents back onto the canvas.
        c.restoreToCount(savedLayerId.element)
    }
}
