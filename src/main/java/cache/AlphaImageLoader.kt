package cache

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RadialGradient
import android.graphics.Shader
import image.AlphaImageSpec
import java.util.Random

/**
 * Brush stamp images: only their alpha shapes a stroke. No stamp files ship with the app, so they
 * are drawn here: COMMON is a soft round dot, GLITCH scattered sparkles inside the same circle.
 */
object AlphaImageLoader {
    private const val SIZE = 128

    @JvmStatic
    fun load(spec: AlphaImageSpec): Bitmap {
        val bitmap = Bitmap.createBitmap(SIZE, SIZE, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)
        val center = SIZE / 2f
        val paint = Paint(Paint.ANTI_ALIAS_FLAG)
        when (spec) {
            AlphaImageSpec.COMMON -> {
                paint.shader = RadialGradient(center, center, center, Color.WHITE, Color.TRANSPARENT, Shader.TileMode.CLAMP)
                canvas.drawCircle(center, center, center, paint)
            }
            AlphaImageSpec.GLITCH -> {
                paint.color = Color.WHITE
                // A fixed seed gives the same stamp on every load.
                val random = Random(7L)
                var drawn = 0
                while (drawn < 60) {
                    val x = random.nextFloat() * SIZE
                    val y = random.nextFloat() * SIZE
                    val dx = x - center
                    val dy = y - center
                    if (dx * dx + dy * dy > center * center) continue
                    canvas.drawCircle(x, y, 1.5f + random.nextFloat() * 3f, paint)
                    drawn++
                }
            }
        }
        return bitmap
    }
}
