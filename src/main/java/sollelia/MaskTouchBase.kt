/*
 * Base for mask touch views. It stores the brush mode, the mask size, the preview size and a zoom
 * factor, and uses them to convert preview coordinates into mask coordinates. The preview size
 * arrives through onRegionUpdated, which subclasses cannot override, while every gesture hook is
 * an empty open method.
 */
package sollelia

import android.graphics.Color
import android.graphics.Paint
import android.graphics.PointF
import android.graphics.RectF
import doodle.BrushMode
import app.callback.RectUpdateListener
import app.geom.IntSize
import app.model2.Scene

abstract class MaskTouchBase :
    BaseView(),
    RectUpdateListener {

    @JvmField
    var mode: BrushMode = BrushMode.Normal

    /**
     * Until this is set, toMaskX and toMaskY only divide by zoomScale.
     */
    lateinit var maskSize: IntSize

    @JvmField var previewWidth = 0f

    @JvmField var previewHeight = 0f

    @JvmField var zoomScale = 0f

    /**
     * Example: x 300, mask 2000 wide, preview 1000, zoom 2 gives 300 * 2000 / 1000 / 2 = 300. A
     * preview width of zero or less takes the zoom-only path.
     */
    fun toMaskX(x: Float): Float {
        return if (::maskSize.isInitialized && !(previewWidth <= 0f)) {
            (x * maskSize.width / previewWidth) / zoomScale
        } else {
            x / zoomScale
        }
    }

    /**
     * Same mapping vertically, with the same fallback.
     */
    fun toMaskY(y: Float): Float {
        return if (::maskSize.isInitialized && !(previewHeight <= 0f)) {
            (y * maskSize.height / previewHeight) / zoomScale
        } else {
            y / zoomScale
        }
    }

    init {
        Color.parseColor("#00000000")
        Paint().apply {
            isAntiAlias = true
            style = Paint.Style.STROKE
        }

        // Starts at 1 so conversions made before a zoom is set leave values unscaled.
        zoomScale = 1f
    }

    open fun onStart() {}

    open fun onEnd() {}

    open fun onDragStart(point: PointF, x: Float, y: Float, pressure: Float) {}

    open fun onDragMove(point: PointF, x: Float, y: Float, pressure: Float) {}

    open fun onDragFinish(point: PointF, x: Float, y: Float, pressure: Float, dx: Float) {}

    open fun onMultiTouchMove(point: PointF, x: Float, y: Float, dx: Float, dy: Float) {}

    open fun onMultiTouchEnd() {}

    open fun onScaleStep(scale: Float) {}

    open fun onPinchStart(point: PointF, x: Float, y: Float) {}

    open fun onPinchEnd(point: PointF, x: Float, y: Float) {}

    open fun onPointerCount(count: Int) {}

    open fun onZoomChanged(value: Float) {
    }

    open fun onOffsetChanged(dx: Float, dy: Float) {
    }

    open fun onRotateChanged(value: Float) {}

    open fun setMode(mode: BrushMode) {
        // Setting the current mode again does nothing.
        if (mode == this.mode) return

        this.mode = mode
    }

    final override fun onRegionUpdated(
        previewRect: RectF,
        previewContainer: IntSize,
        containerItem: Scene
    ) {
        // Only the rect's size is kept.
        previewWidth = previewRect!!.width()
        previewHeight = previewRect.height()
    }

    override fun onRelease() {
    }
}
