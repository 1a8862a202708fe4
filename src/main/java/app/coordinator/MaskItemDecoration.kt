/*
 * Item decoration that pads the first and last list items and masks the list's top and bottom
 * edges. In each frame, onDraw opens an offscreen layer before the items draw and stores its count
 * in the shared IntRef. onDrawOver then draws both masks with DST_IN after the items and restores
 * that count, so the two calls must run in that order.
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
import kotlin.jvm.internal.Ref

/**
 * 蒙层
 */
class MaskItemDecoration(
    private val saveCount: Ref.IntRef,
    private val paint: Paint,
    private val xfermode: PorterDuffXfermode,
    private val topMask: TopFadeDecoration,
    private val bottomMask: BottomFadeDecoration,
    private val padding: Float
) : RecyclerView.ItemDecoration() {

    override fun getItemOffsets(
        outRect: Rect,
        view: View,
        parent: RecyclerView,
        state: RecyclerView.State
    ) {

        // A NO_POSITION result matches neither check, so such a view gets no offset; a single item
        // gets only the top offset.
        val itemPosition = parent.getChildAdapterPosition(view)
        if (itemPosition == 0) {
            outRect.set(0, padding.toInt(), 0, 0)
            return
        }
        val adapter = parent.adapter
        if (adapter != null && itemPosition == adapter.itemCount - 1) {
            outRect.set(0, 0, 0, padding.toInt())
        }
    }

    override fun onDraw(canvas: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        super.onDraw(canvas, parent, state)
        saveCount.element =
            canvas.saveLayer(0f, 0f, parent.width.toFloat(), parent.height.toFloat(), paint)
    }

    override fun onDrawOver(canvas: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        super.onDrawOver(canvas, parent, state)

        // Top
        paint.xfermode = xfermode
        paint.shader = topMask.createShader(parent)
        topMask.onDraw(canvas, parent, state)

        // Bottom
        paint.shader = bottomMask.createShader(parent)
        bottomMask.onDraw(canvas, parent, state)

        paint.xfermode = null
        canvas.restoreToCount(saveCount.element)
    }
}
