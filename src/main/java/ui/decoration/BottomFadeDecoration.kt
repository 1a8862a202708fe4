/*
 * Draws a fade strip along the bottom edge of a RecyclerView. It is drawn only when the adapter
 * has more than 3 items, so short lists show no fade.
 */
package ui.decoration

import android.graphics.Canvas
import android.graphics.Color
import android.graphics.LinearGradient
import android.graphics.Paint
import android.graphics.RectF
import android.graphics.Shader
import androidx.recyclerview.widget.RecyclerView

class BottomFadeDecoration(
    size: Float,
    paint: Paint
) : EdgeDecoration(size, paint) {

    /**
     * Vertical gradient from black at height - size to transparent at the bottom. With height 1000
     * and size 48 it spans y 952 to 1000. It is returned, not attached to paint.
     */
    public fun createShader(view: RecyclerView): LinearGradient = LinearGradient(
        0f, view.height - size,
        0f, view.height.toFloat(),
        intArrayOf(Color.BLACK, Color.TRANSPARENT),
        null,
        Shader.TileMode.CLAMP
    )
    fun onDraw(
        canvas: Canvas,
        view: RecyclerView,
        state: RecyclerView.State,
    ) {
        // With no adapter the count falls back to 0, so nothing is drawn.
        if ((view.adapter?.itemCount ?: 0) > 3) {
            val rect = RectF(
                0f, view.height - size,
                view.width.toFloat(), view.height.toFloat()
            )
            canvas.drawRect(rect, paint)
        }
    }
}
