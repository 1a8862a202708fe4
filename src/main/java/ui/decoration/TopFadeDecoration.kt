/*
 * Draws a top fade strip only while the list can still scroll up, so no fade shows at the start of
 * the list.
 */
package ui.decoration

import android.graphics.Canvas
import android.graphics.Color
import android.graphics.LinearGradient
import android.graphics.Paint
import android.graphics.RectF
import android.graphics.Shader
import androidx.recyclerview.widget.RecyclerView

class TopFadeDecoration(
    size: Float,
    paint: Paint
) : EdgeDecoration(size, paint) {

    /**
     * The gradient goes from transparent at y = 0 to black at y = size.
     */
    public fun createShader(view: RecyclerView): LinearGradient = LinearGradient(
        0f, 0f,
        0f, size,
        intArrayOf(Color.TRANSPARENT, Color.BLACK),
        null,
        Shader.TileMode.CLAMP
    )

    fun onDraw(canvas: Canvas, view: RecyclerView, state: RecyclerView.State) {
        // canScrollVertically(-1) is true only when content lies above the visible area.
        if (view.canScrollVertically(-1)) {
            val rect = RectF(
                0f, 0f,
                view.width.toFloat(), size
            )
            canvas.drawRect(rect, paint)
        }
    }
}
