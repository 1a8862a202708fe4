/*
 * onDraw opens an offscreen layer before the children draw and stores its save count in the shared
 * IntRef. onDrawOver blends one fade drawer over that layer and restores to the stored count. The
 * two calls therefore work as a pair, in that order, on the same canvas.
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

// Draws the list into a layer and blends an edge shader over it with the given xfermode.
// The first and last items get extra offsets on the side chosen by the settings flag.
class XfermodeItemDecoration(
    private val layerRef: Ref.IntRef,
    private val paint: Paint,
    private val xfermode: PorterDuffXfermode,
    private val settings: BrushFragment,
    private val startDrawer: LeftFadeDecoration,
    private val endDrawer: RightFadeDecoration,
    private val startOffset: Int,
    private val endOffset: Int,
) : RecyclerView.ItemDecoration() {

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val pos = parent.getChildAdapterPosition(view)
        // With isProUser true, item 0 gets startOffset on its left and the last item gets
        // endOffset on its right; false mirrors both. A one-item list matches only the pos 0
        // branch.
        if (pos == 0) {
            if (settings.isProUser) {
                outRect.set(startOffset, 0, 0, 0)
            } else {
                outRect.set(0, 0, startOffset, 0)
            }
        } else if (pos == parent.adapter?.itemCount?.minus(1)) {
            if (settings.isProUser) {
                outRect.set(0, 0, endOffset, 0)
            } else {
                outRect.set(endOffset, 0, 0, 0)
            }
        }
    }

    override fun onDraw(canvas: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        super.onDraw(canvas, parent, state)
        layerRef.element = canvas.saveLayer(
            0f, 0f, parent.width.toFloat(), parent.height.toFloat(), paint
        )
    }

    override fun onDrawOver(canvas: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        super.onDrawOver(canvas, parent, state)
        // The xfermode is set only for this blend and cleared afterwards, so the next onDraw's
        // saveLayer uses the paint without it.
        paint.xfermode = xfermode
        if (settings.isProUser) {
            paint.shader = startDrawer.createShader(parent)
            startDrawer.onDraw(canvas, parent, state)
        } else {
            paint.shader = endDrawer.createShader(parent)
            endDrawer.onDraw(canvas, parent, state)
        }
        paint.xfermode = null
        canvas.restoreToCount(layerRef.element)
    }
}
