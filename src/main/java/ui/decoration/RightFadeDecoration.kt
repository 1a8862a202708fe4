/*
 * Draws a fade strip along the right edge while RightFadeListener marks it visible. The first
 * createShader call registers the scroll tracker.
 */
package ui.decoration

import android.graphics.Canvas
import android.graphics.Color
import android.graphics.LinearGradient
import android.graphics.Paint
import android.graphics.RectF
import android.graphics.Shader
import androidx.recyclerview.widget.RecyclerView

class RightFadeDecoration(
    size: Float,
    paint: Paint
) : EdgeDecoration(size, paint) {
    @JvmField
    var scrollListener: ScrollTracker? = null

    @JvmField
    var visible: Boolean = false

    public fun createShader(view: RecyclerView): LinearGradient {
        // Only the first call registers; later calls force visible true. Only the first view
        // passed ever gets the listener.
        if (scrollListener == null) {
            scrollListener = ScrollTracker().apply {
                listener = RightFadeListener(this@RightFadeDecoration)
            }.also {
                view.addOnScrollListener(RecyclerScrollListener(it))
            }
        } else visible = true

        // The gradient positions use the width at the time of the call. With width 1080 and size
        // 48 the gradient runs from black at 1032 to transparent at 1080.
        return LinearGradient(
            view.width - size, 0f,
            view.width.toFloat(), 0f,
            Color.BLACK, Color.TRANSPARENT, Shader.TileMode.CLAMP
        )
    }
    fun onDraw(
        canvas: Canvas,
        view: RecyclerView,
        state: RecyclerView.State
    ) {
        // Covers x from width - size to width over the full height.
        if (visible) {
            val rect = RectF(
                view.width - size,
                0f, view.width.toFloat(),
                view.height.toFloat()
            )
            canvas.drawRect(rect, paint)
        }
    }
}
