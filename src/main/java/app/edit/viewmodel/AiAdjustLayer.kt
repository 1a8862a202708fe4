package app.edit.viewmodel

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.RadialGradient
import android.graphics.Shader
import preview.PreviewBitmapHolder

/**
 * The AI adjust layer AdjustViewModel renders: the photo being edited, mapped through the model's
 * LUT (a 512 x 512 image of 8 x 8 tiles of 64 x 64) and mixed with the original by intensity
 * (0..100), then the vignette. Results are RGBA bitmaps; the last one is cached.
 */
class AiAdjustLayer {
    var lutPath: String? = null
    private var lut: Bitmap? = null
    private val renderMatrix = Matrix()
    private var intensity = 0f
    private var blur = 0f
    private var vignette = 0f
    private var cached: Bitmap? = null
    /** Intensity, blur and vignette of the last committed change. */
    var savedParams = floatArrayOf(0f, 0f, 0f)

    /** Renders the whole photo at its own size. */
    fun setRenderMatrix() = renderMatrix.reset()

    fun setIntensity(value: Float) {
        intensity = value.coerceIn(0f, 100f)
    }

    fun loadLut() {
        lut = BitmapFactory.decodeFile(lutPath)
    }

    fun setParam(blurRadius: Float, vignetteAmount: Float) {
        blur = blurRadius
        vignette = vignetteAmount
    }

    fun filterCachedRgba(): Bitmap? = cached ?: filterRgba()

    fun filterRgba(): Bitmap? {
        val src = PreviewBitmapHolder.getInstance().bitmap ?: return null
        val out = Bitmap.createBitmap(src.width, src.height, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(out)
        // A blur radius softens the photo a little by drawing it scaled down and back up.
        val scale = 1f / (1f + blur.coerceIn(0f, 1f) * 7f)
        val small = Bitmap.createScaledBitmap(src, maxOf(1, (src.width * scale).toInt()), maxOf(1, (src.height * scale).toInt()), true)
        canvas.drawBitmap(small, null, android.graphics.Rect(0, 0, out.width, out.height), Paint(Paint.FILTER_BITMAP_FLAG))
        lut?.let { applyLut(out, it, intensity / 100f) }
        if (vignette != 0f) {
            val r = maxOf(out.width, out.height) * 0.75f
            val edge = Color.argb((minOf(1f, Math.abs(vignette)) * 255).toInt(), 0, 0, 0)
            canvas.drawRect(0f, 0f, out.width.toFloat(), out.height.toFloat(), Paint().apply {
                shader = RadialGradient(out.width / 2f, out.height / 2f, r, Color.TRANSPARENT, edge, Shader.TileMode.CLAMP)
            })
        }
        cached = out
        return out
    }

    private fun applyLut(bitmap: Bitmap, table: Bitmap, amount: Float) {
        if (table.width < 512 || table.height < 512 || amount <= 0f) return
        val pixels = IntArray(bitmap.width * bitmap.height)
        bitmap.getPixels(pixels, 0, bitmap.width, 0, 0, bitmap.width, bitmap.height)
        for (i in pixels.indices) {
            val c = pixels[i]
            val r = Color.red(c); val g = Color.green(c); val b = Color.blue(c)
            val tile = b * 63 / 255
            val m = table.getPixel((tile % 8) * 64 + r * 63 / 255, (tile / 8) * 64 + g * 63 / 255)
            pixels[i] = Color.argb(Color.alpha(c), (r + (Color.red(m) - r) * amount).toInt(), (g + (Color.green(m) - g) * amount).toInt(), (b + (Color.blue(m) - b) * amount).toInt())
        }
        bitmap.setPixels(pixels, 0, bitmap.width, 0, 0, bitmap.width, bitmap.height)
    }

    fun saveProperty() {
        savedParams = floatArrayOf(intensity, blur, vignette)
    }
}
