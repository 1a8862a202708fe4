package shadow

import android.graphics.Canvas
import android.graphics.ColorFilter
import android.graphics.Paint
import android.graphics.PixelFormat
import android.graphics.RectF
import android.graphics.drawable.Drawable
import android.view.View

/**
 * Turns a view into a shadow plate: a rounded rectangle filled with [bgColor] that casts a soft
 * shadow of [shadowColor], blurred over [radius] px on every side.
 */
object ShadowUtils {

    @JvmStatic
    fun applyShadow(bgColor: Int, radius: Int, shadowColor: Int, view: View) {
        // Paint shadow layers are drawn only in software.
        view.setLayerType(View.LAYER_TYPE_SOFTWARE, null)
        view.background = ShadowDrawable(bgColor, radius.toFloat(), shadowColor)
    }

    private class ShadowDrawable(bgColor: Int, private val radius: Float, shadowColor: Int) : Drawable() {
        private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
            color = bgColor
            setShadowLayer(radius, 0f, 0f, shadowColor)
        }
        private val rect = RectF()

        override fun draw(canvas: Canvas) {
            // The plate is inset by the blur radius so the shadow stays inside the view.
            rect.set(bounds)
            rect.inset(radius, radius)
            canvas.drawRoundRect(rect, radius, radius, paint)
        }

        override fun setAlpha(alpha: Int) {
            paint.alpha = alpha
        }

        override fun setColorFilter(colorFilter: ColorFilter?) {
            paint.colorFilter = colorFilter
        }

        @Deprecated("Deprecated in Java")
        override fun getOpacity(): Int = PixelFormat.TRANSLUCENT
    }
}
