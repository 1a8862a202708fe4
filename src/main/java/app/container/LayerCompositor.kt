/*
 * Rasterizes brush strokes onto a mask bitmap drawn over a downscaled base image. setBaseBitmap,
 * which needs size, creates the base and mask bitmaps and forces a full render; replaceLayers sets
 * the full stroke list, while syncPendingLayers queues only strokes beyond those already held.
 * renderMask then either repaints everything from the base or draws just the pending strokes,
 * chosen by dirty, and hands the mask to listener. release recycles the bitmaps.
 */
package app.container

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.PointF
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.graphics.RadialGradient
import android.graphics.Shader
import app.geom.IntSize
import app.graphics.overlay.BitmapUtils
import app.image.ImageUtils
import logging.Logger2
import selective.BrushSettings
import selective.StrokePoint

class LayerCompositor {

    /* ---------------- Rendering resources ---------------- */

    @JvmField var canvas: Canvas? = null
    @JvmField var maskCanvas: Canvas?=null
    @JvmField var maskBitmap: Bitmap? = null

    @JvmField var backupBitmap: Bitmap? = null
    @JvmField var originalBitmap: Bitmap? = null

    @JvmField var size: IntSize? = null

    /* ---------------- Layer state ---------------- */

    @JvmField val layers = ArrayList<StrokePoint>()
    /**
     * layers are strokes already on the mask after an incremental render, or all strokes to paint
     * on a full one; pendingLayers hold the ones not yet drawn.
     */
    @JvmField val pendingLayers = ArrayList<StrokePoint>()

    /* ---------------- Draw state ---------------- */

    @JvmField val matrix = Matrix()

    @JvmField var drawCount = 0

    @JvmField var dirty: Boolean = true // full re-render required

    @JvmField val clearPaint = Paint()
    @JvmField val maskPaint = Paint()
    @JvmField val dstOutPaint = Paint(Paint.ANTI_ALIAS_FLAG or Paint.FILTER_BITMAP_FLAG)
    @JvmField val eraserPaint = Paint(Paint.ANTI_ALIAS_FLAG or Paint.FILTER_BITMAP_FLAG)

    init {
        clearPaint.xfermode = PorterDuffXfermode(PorterDuff.Mode.CLEAR)
        maskPaint.xfermode = PorterDuffXfermode(PorterDuff.Mode.CLEAR)
        dstOutPaint.xfermode = PorterDuffXfermode(PorterDuff.Mode.DST_OUT)
        eraserPaint.xfermode = PorterDuffXfermode(PorterDuff.Mode.DST_OUT)
    }

    /* ---------------- Public API ---------------- */

    fun syncPendingLayers(layerProvider: List<StrokePoint>?) {
       layerProvider ?: return
        // Queues only the tail past the strokes already held: with 3 held and 5 supplied, items 3
        // and 4 become pending; a shorter or equal list leaves pendingLayers unchanged.
        if (layerProvider.size > layers.size) {
            val delta = layerProvider.subList(layers.size, layerProvider.size)
            pendingLayers.clear()
            pendingLayers.addAll(delta)
        }


        // Clearing dirty makes the next renderMask take the incremental path.
        dirty = false
        // Pending layers are drawn incrementally on the next render
    }

    fun clearCanvas() {
        // MULTIPLY with a fully transparent color sets every pixel's alpha and color to zero.
        canvas?.drawColor(0, PorterDuff.Mode.MULTIPLY)
    }

    /* ---------------- Render pipeline ---------------- */

    fun renderMask(): Bitmap {

        // Without a canvas or a valid mask, a blank mask of size is created, which requires size
        // to be set.
        if (canvas == null || !ImageUtils.isValid(maskBitmap)) {
            maskBitmap = BitmapUtils.createScaledBitmap(size!!)
            canvas = Canvas(maskBitmap!!)
        }

        if (dirty) {
            // ---------- FULL RENDER ----------
            matrix.reset()
            // Full render: wipe, draw the base, then every stroke; without a valid original the
            // mask bitmap itself serves as the base.
            canvas!!.drawPaint(clearPaint)

            val baseBitmap = if (ImageUtils.isValid(originalBitmap)) {
                originalBitmap!!
            } else {
                maskBitmap!!
            }

            canvas!!.drawBitmap(baseBitmap, matrix, null)

            drawLayers(canvas!!, layers, dstOutPaint)

            dirty = false
        } else {
            // ---------- INCREMENTAL ----------
            drawLayers(canvas!!, pendingLayers, dstOutPaint)

            // Drawn pending strokes join layers so a later full render repaints them too.
            layers.addAll(pendingLayers)
            pendingLayers.clear()
        }

        Logger2.log("generalBitmap", " MaskBitmap: ${
            maskBitmap!!.width} ${maskBitmap!!.height}")

        listener?.invoke(maskBitmap!!)
        return maskBitmap!!
    }

    /** Told each rendered mask; the retouch page clears it (setListener(null)) when its tab changes. */
    @JvmField var listener: ((Bitmap) -> Unit)? = null

    fun setListener(listener: ((Bitmap) -> Unit)?) {
        this.listener = listener
    }

    /* ---------------- Base bitmap ---------------- */

    fun setBaseBitmap(bitmap: Bitmap?) {
        if (ImageUtils.isValid(bitmap)) {
            // Base and mask are scaled from the input to the downscaled size; dirty then forces a
            // full render and the canvas is rebound to the new mask.
            val d = BitmapUtils.computeDownscaledSize(size!!)

            originalBitmap = Bitmap.createScaledBitmap(
                bitmap!!, d.width, d.height, true
            )

            maskBitmap = Bitmap.createScaledBitmap(
                bitmap, d.width, d.height, true
            )
        } else {
            originalBitmap = BitmapUtils.createScaledBitmap(size!!)
            maskBitmap = BitmapUtils.createScaledBitmap(size!!)
        }
        dirty = true
        canvas = Canvas(maskBitmap!!)
    }

    /* ---------------- Release ---------------- */

    fun release() {
        // The canvases are detached before the bitmaps they draw into are recycled.
        canvas?.setBitmap(null)
        canvas = null

        maskCanvas?.setBitmap(null)
        maskCanvas = null


        if (ImageUtils.isValid(maskBitmap))  ImageUtils.recycleBitmap(maskBitmap)

        if (ImageUtils.isValid(backupBitmap)) ImageUtils.recycleBitmap(backupBitmap)

        if (ImageUtils.isValid(originalBitmap)) ImageUtils.recycleBitmap(originalBitmap)

        layers.clear()
    }

    fun replaceLayers(list: List<StrokePoint>?) {
        // Replaces all strokes and drops pending ones; dirty forces a full repaint from the base.
        layers.clear()
        pendingLayers.clear()

        list?.let { layers.addAll(it) }
        dirty = true
    }

    /* ---------------- Layer rasterization ---------------- */

    companion object {
        /**
         * Draws each stroke as one circle at its point and radius, setting the xfermode and shader
         * of the passed paint per stroke, so the paint keeps the last stroke's settings
         * afterwards.
         */
        fun drawLayers(
            canvas: Canvas,
            layers: ArrayList<StrokePoint>,
            paint: Paint
        ) {

            for (sp in layers) {
                val point: PointF = sp.point
                val setting: BrushSettings = sp.brush

                val mode: Int = setting.brushType

                // drawType 1 draws behind existing pixels with DST_OVER and drawType 2 erases with
                // DST_OUT; any other drawType gets DST_OVER, whatever brushType holds.
                val xfermode =
                    if (sp.drawType == 1) PorterDuffXfermode(PorterDuff.Mode.DST_OVER)
                    else if (sp.drawType == 2) PorterDuffXfermode(PorterDuff.Mode.DST_OUT)
                    else null

                val transferMode = if (xfermode != null) {
                    if (sp.drawType == 1)
                        PorterDuffXfermode(PorterDuff.Mode.DST_OVER)
                    else if (sp.drawType == 2)
                        PorterDuffXfermode(PorterDuff.Mode.DST_OUT)
                    else null
                } else {
                    when (mode) {
                        0 -> PorterDuffXfermode(PorterDuff.Mode.DST_OVER)
                        1 -> PorterDuffXfermode(PorterDuff.Mode.DST_OVER)
                        2 -> PorterDuffXfermode(PorterDuff.Mode.DST_OVER)
                        3 -> PorterDuffXfermode(PorterDuff.Mode.DST_OVER)
                        else -> PorterDuffXfermode(PorterDuff.Mode.DST_OVER)
                    }
                }

                paint.xfermode = transferMode

                if (setting.softEdge) {
                    // Soft edges: innerColor stays solid out to hardness times radius, then fades
                    // to outerColor at radius; with radius 40 and hardness 0.5 the fade starts at
                    // 20 pixels.
                    paint.shader = RadialGradient(
                        point.x,
                        point.y,
                        setting.radius,
                        intArrayOf(setting.innerColor, setting.innerColor, setting.outerColor),
                        floatArrayOf(0f, setting.hardness, 1f),
                        Shader.TileMode.CLAMP
                    )
                } else {
                    paint.shader = null
                }

                canvas.drawCircle(point.x, point.y, setting.radius, paint)
            }
        }

    }

}
