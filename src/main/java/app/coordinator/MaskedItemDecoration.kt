/*
 * Fades the top and bottom edges of a RecyclerView's content. Before the items are drawn, onDraw
 * opens an offscreen layer and records its save count in the shared layerHolder. Afterwards,
 * onDrawOver draws both fade effects over the items with the xfermode and then restores that
 * layer, so the two callbacks must run as a pair on the same canvas. Item offsets add padding
 * above the first item and below the last.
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

class MaskedItemDecoration(
    private val layerHolder: Ref.IntRef,
    private val paint: Paint,
    private val xfermode: PorterDuffXfermode,
    private val firstEffect: TopFadeDecoration,
    private val secondEffect: BottomFadeDecoration,
    private val padding: Float
) : RecyclerView.ItemDecoration() {

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val itemPosition = parent.getChildAdapterPosition(view)
        if (itemPosition == 0) {
            outRect.set(0, padding.toInt(), 0, 0)
        } else {
            val adapter = parent.adapter
            // With a single item, only the top padding applies, since position 0 takes the first
            // branch.
            if (adapter != null && itemPosition == adapter.itemCount - 1) {
                outRect.set(0, 0, 0, padding.toInt())
            }
        }
    }

    override fun onDraw(canvas: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        super.onDraw(canvas, parent, state)

        val save = canvas.saveLayer(
            0f,
            0f,
            parent.width.toFloat(),
            parent.height.toFloat(),
            paint
        )
        layerHolder.element = save
    }

    override fun onDrawOver(canvas: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        super.onDrawOver(canvas, parent, state)

        paint.xfermode = xfermode

        // Each effect's shader is placed on the shared paint just before that effect draws.
        paint.shader = firstEffect.createShader(parent)
        firstEffect.onDraw(canvas, parent, state)

        paint.shader = secondEffect.createShader(parent)
        secondEffect.onDraw(canvas, parent, state)

        paint.xfermode = null
        canvas.restoreToCount(layerHolder.element)
    }
}
