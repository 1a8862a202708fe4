package app.edit2

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Matrix
import android.graphics.PorterDuff
import app.image.ImageUtils

/**
 * 离屏 Bitmap 和对应的 Canvas 一起缓存的单元。
 *
 * copyFrom 时若尺寸与来源不一致，会回收并重建绘制用的 Bitmap 和 Canvas。
 */
class BitmapBuffer2 {
    var baseBitmap: Bitmap? = null
    var drawBitmap: Bitmap? = null
    var canvas: Canvas? = null

    /**
     * An invalid source leaves the buffer unchanged.
     */
    fun copyFrom(source: Bitmap?) {
        if (!ImageUtils.isValid(source)) return
        val width = source!!.getWidth()
        val height = source.getHeight()
        // drawBitmap is reused only when it is valid and matches both width and height. Otherwise
        // it is recycled and recreated as ARGB_8888, and canvas is nulled because it still draws
        // into the old bitmap.
        if (ImageUtils.isValid(this.drawBitmap)) {
            val drawBitmap2 = this.drawBitmap
            if (drawBitmap2!!.getWidth() == width) {
                val drawBitmap3 = this.drawBitmap
                if (drawBitmap3!!.getHeight() != height) {
                    ImageUtils.recycleBitmap(this.drawBitmap)
                    this.drawBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
                    this.canvas = null
                }
            } else {
                ImageUtils.recycleBitmap(this.drawBitmap)
                this.drawBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
                this.canvas = null
            }
        } else {
            ImageUtils.recycleBitmap(this.drawBitmap)
            this.drawBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
            this.canvas = null
        }
        if (this.canvas == null) {
            this.canvas = Canvas(this.drawBitmap!!)
        }
        // CLEAR wipes the old contents first, so transparent source pixels do not show earlier
        // frames. The identity Matrix draws at the origin without scaling.
        canvas?.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR)
        this.canvas?.drawBitmap(source, Matrix(), null)
    }

    val bitmap: Bitmap?
        get() = if (ImageUtils.isValid(this.drawBitmap)) this.drawBitmap else this.baseBitmap

    fun release() {
        ImageUtils.recycleBitmap(this.baseBitmap)
        this.baseBitmap = null
        ImageUtils.recycleBitmap(this.drawBitmap)
        this.drawBitmap = null
        this.canvas = null
    }
}
