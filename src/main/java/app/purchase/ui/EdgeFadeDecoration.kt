/*
 * Fades the top and bottom edges of a RecyclerView by drawing its items into an offscreen layer
 * and then blending gradient bands over that layer with a caller-supplied xfermode. onDraw runs
 * before the items are drawn and opens the layer, storing its save count in the shared IntRef;
 * onDrawOver runs after them, paints the bands and restores to that count, which composites the
 * layer back. The paint is shared between both calls, so its shader and xfermode are cleared at
 * the end.
 */
package app.purchase.ui

import android.graphics.Canvas
import android.graphics.Color
import android.graphics.LinearGradient
import android.graphics.Paint
import android.graphics.PorterDuffXfermode
import android.graphics.Shader
import androidx.recyclerview.widget.RecyclerView
import kotlin.jvm.internal.Ref

class EdgeFadeDecoration(
    private val saveLayerRef: Ref.IntRef,
    private val paint: Paint,
    private val xfermode: PorterDuffXfermode,
    private val fadeSize: Float
) : RecyclerView.ItemDecoration() {
    override fun onDraw(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        super.onDraw(c, parent, state)
        val saveCount = c.saveLayer(
            0f,
            0f,
            parent.width.toFloat(),
            parent.height.toFloat(),
            paint
        )
        saveLayerRef.element = saveCount
    }

    override fun onDrawOver(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        super.onDrawOver(c, parent, state)

        // Set the xfermode used by both fades
        paint.xfermode = xfermode

        // Draw top fade
        if (parent.canScrollVertically(-1)) {
            // A band is drawn only toward an edge that still has content to scroll to; this one
            // runs from transparent at y 0 to black at fadeSize.
            paint.shader = LinearGradient(
                0f,
                0f,
                0f,
                fadeSize,
                intArrayOf(Color.TRANSPARENT, Color.BLACK),
                null,
                Shader.TileMode.CLAMP
            )
            c.drawRect(0f, 0f, parent.width.toFloat(), fadeSize, paint)
        }

        // Draw bottom fade
        if (parent.canScrollVertically(1)) {
            // With a height of 1000 and a fadeSize of 48, this band spans y 952 to 1000, black at
            // its top and transparent at the bottom edge.
            paint.shader = LinearGradient(
                0f,
                parent.height - fadeSize,
                0f,
                parent.height.toFloat(),
                intArrayOf(Color.BLACK, Color.TRANSPARENT),
                null,
                Shader.TileMode.CLAMP
            )
            c.drawRect(
                0f,
                parent.height - fadeSize,
                parent.width.toFloat(),
                parent.height.toFloat(),
                paint
            )
        }

        // Clean up
        paint.shader = null
        paint.xfermode = null

        val restore = saveLayerRef.element
        // The IntRef holds 0 unless onDraw has stored a count, and only a positive count is
        // restored.
        if (restore > 0) {
            c.restoreToCount(restore)
        }
    }
}
