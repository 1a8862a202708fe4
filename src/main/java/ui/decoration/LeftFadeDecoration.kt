/*
 * Draws a fade strip along the left edge while LeftFadeListener marks it visible. The first
 * createShader call hooks a ScrollTracker into the view's scroll events.
 */
package ui.decoration

import android.graphics.Canvas
import android.graphics.Color
import android.graphics.LinearGradient
import android.graphics.Paint
import android.graphics.RectF
import android.graphics.Shader
import androidx.recyclerview.widget.RecyclerView

class LeftFadeDecoration(
    size: Float,
    paint: Paint
) : EdgeDecoration(size, paint) {
    @JvmField
    var scrollListener: ScrollTracker? = null

    @JvmField
    var visible: Boolean = false

    public fun createShader(view: RecyclerView): LinearGradient {
        // The first call only registers the tracker and leaves visible false. Later calls set
        // visible true directly. Only the first view passed ever gets the listener.
        if (scrollListener == null) {
            scrollListener = ScrollTracker().apply {
                listener = LeftFadeListener(this@LeftFadeDecoration)
            }.also {
                view.addOnScrollListener(RecyclerScrollListener(it))
            }
        } else visible = true

        // Runs from black at x = size to transparent at x = 0, so the colour fades toward the
        // outer edge.
        return LinearGradient(
            size, 0f,
            0f, 0f,
            intArrayOf(Color.BLACK, Color.TRANSPARENT),
            null,
            Shader.TileMode.CLAMP
        )
    }

    fun onDraw(
        canvas: Canvas,
        view: RecyclerView,
        state: RecyclerView.State,
    ) {
        // The strip is size wide and spans the full view height.
        if (visible) {
            val rect = RectF(
                0f, 0f,
                size, view.height.toFloat()
            )
            canvas.drawRect(rect, paint)
        }
    }
}
