/*
 * Picks a color from a bitmap by touch like MaskColorPicker, but the bitmap is assigned directly
 * to the public field, and each sample is also written into an HslItem and reported through
 * ResultCallback.onResult. Touch down and moves past the slop send unfinished results, touch up
 * sends the final one, and onRegionUpdated keeps the marker over the last sampled pixel.
 * Transparent pixels are not turned black; only their alpha is replaced.
 */
package sollelia

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.PointF
import android.graphics.RectF
import android.view.ViewConfiguration
import app.callback.RectUpdateListener
import app.hsl.model.ColorType
import app.container.ContainerMatrixState
import app.geom.IntSize
import app.hsl.model.HslItem
import app.image.ImageUtils
import androidx.core.math.MathUtils
import app.model2.Scene
import app.ui.view.DimensionUtils
import com.alnolix.midaza.widget.gl_touch.GLTouchManager
import doodle.DistanceUtil
import doodle.WeightedDistanceUtil
import layout.CropRegionTracker
import selective.SelectiveStyle
import ui.listener.ResultCallback

class MaskColorPickerCustom : BaseTouchHandler(), RectUpdateListener {

    private var moved: Boolean = false
    /**
     * Moves sample it at offsets from previewRect's top-left, so its pixels line up with the
     * region only when it has the region's size.
     */
    var bitmap: Bitmap? = null
    private var enabled: Boolean = false
    val previewRect = RectF()
    private val drawRect = RectF()

    val tag = "GLSolleLiaColorPicker"

    private var sampleX: Int = 0

    private var sampleY: Int = 0

    // 拾色 / 预览状态
    var pickX = 0f
    var pickY = 0f
    var currentColor: Int = Color.BLACK
    /**
     * One HslItem passed with every result; setColor updates it before each report, starting from
     * white until the first sample.
     */
    var colorValue: HslItem = HslItem(ColorType.CUSTOM, Color.WHITE)

    // 外部只需要实现这个回调
    var listener: ResultCallback? = null

    /**
     * The base handler is told this picker is neither draggable nor adjustable.
     */
    override fun isDraggable(): Boolean {
        return false
    }

    override fun isAdjustable(): Boolean {
        return false
    }

    /**
     * Replaced in onTouchEvent by the system's density-scaled slop; downX and downY hold the press
     * point that moves are measured from.
     */
    private var touchSlop: Int = 20
    private var downX = 0f
    private var downY = 0f

    // 绘制相关
    private var radius = 0f
    private var handleSize = 0f
    private var strokeWidth = 0f
    private var offsetY = 0f
    var fillPaint: Paint? = null
    private var markerStrokePaint: Paint? = null

    /**
     * Truncates and clamps the point into the bitmap, records it in sampleX and sampleY for
     * onRegionUpdated, and returns the pixel's RGB with alpha 255, so a transparent pixel keeps
     * whatever RGB it stores. Without a valid bitmap it returns black.
     */
    fun sampleColorAt(currentPoint: PointF): Int {
        if (!ImageUtils.isValid(bitmap)) {
            return Color.BLACK
        }

        sampleX = currentPoint.x.toInt()
        sampleY = currentPoint.y.toInt()
        sampleX = MathUtils.clamp(sampleX, 0, bitmap!!.width - 1)
        sampleY = MathUtils.clamp(sampleY, 0, bitmap!!.height - 1)

        val sampleColor = bitmap?.getPixel(sampleX, sampleY) ?: Color.BLACK

        return Color.argb(
            255,
            Color.red(sampleColor),
            Color.green(sampleColor),
            Color.blue(sampleColor)
        )
    }

    /**
     * Starts a session: a null style returns early leaving the paints unset so draw does nothing;
     * otherwise it loads the region from CropRegionTracker, converts sizes from dp, centres the
     * marker and builds the paints.
     */
    override fun onTouchEvent(style: SelectiveStyle?) {
        if (style == null) return

        val cropRegionTracker = CropRegionTracker.getInstance()

        previewRect.set(cropRegionTracker.bounds)

        radius = DimensionUtils.dpToPixels(13f)
        strokeWidth = DimensionUtils.dpToPixels(4f)
        handleSize = DimensionUtils.dpToPixels(22f)
        offsetY = DimensionUtils.dpToPixels(50f)

        // 默认在中心
        pickX = previewRect.centerX()
        pickY = previewRect.centerY()

        enabled = true
        moved = false

        state = TouchEffectState.None

        fillPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
            this.style = Paint.Style.FILL
        }

        markerStrokePaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
            this.style = Paint.Style.STROKE
            strokeWidth = this@MaskColorPickerCustom.strokeWidth
            color = Color.WHITE
        }

        touchSlop = ViewConfiguration.get(BaseView.getAppContext()).scaledTouchSlop
    }

    /**
     * Recycles the bitmap, stops onRegionUpdated from moving the marker and hides the square
     * preview, then redraws.
     */
    override fun onRelease() {
        super.onRelease()
        ImageUtils.recycleBitmap(bitmap)
        enabled = false
        moved = false
        GLTouchManager.getInstance().invalidateView()
    }

    // -------- 绘制 --------

    override fun draw(canvas: Canvas) {
        // Draws the circle at the marker, then, only after a counted move, a 44 dp rounded square
        // centred 50 dp above it, each filled with the current color and ringed in white.
        val fill = fillPaint ?: return
        val stroke = markerStrokePaint ?: return

        // 实时显示颜色区域（圆点）
        canvas.drawCircle(pickX, pickY, radius, fill)
        canvas.drawCircle(pickX, pickY, radius, stroke)

        // 正方形预览区域在上方
        val rectY = pickY - offsetY
        drawRect.set(
            pickX - handleSize,
            rectY - handleSize,
            pickX + handleSize,
            rectY + handleSize
        )
        if (moved) {
            canvas.drawRoundRect(drawRect, radius, radius, fill)
            canvas.drawRoundRect(drawRect, radius, radius, stroke)
        }
    }

    // -------- 触摸逻辑 --------

    override fun onTouchDown(currentPoint: PointF, currentX: Float, currentY: Float) {
        // 记录按下点
        downX = currentX
        downY = currentY

        // 拾色点也直接跟随按下位置
        pickX = currentX
        pickY = currentY
        moved = false

        // currentPoint is sampled as given; colorValue and the listener receive the same color.
        val color = sampleColorAt(currentPoint)
        currentColor = color
        colorValue.setColor(color)

        fillPaint?.color = currentColor
        // 按下时也预览颜色
        listener?.onResult(color, colorValue, false)
        GLTouchManager.getInstance().invalidateView()
    }

    /**
     * Moves inside touchSlop are dropped; farther ones are mapped into region-local space and
     * sampled, with points outside the region moved to its edge first, and the color then goes to
     * colorValue, the paint and the listener as unfinished.
     */
    override fun dispatchTouchMove(
        currentPoint: PointF,
        lastX: Float,
        lastY: Float,
        currentX: Float,
        currentY: Float
    ) {
        // 判断是否有效移动
        val dx = Math.abs(currentX - downX)
        val xTerm = DistanceUtil.scaledDelta(currentX, downX, dx)
        val dy = Math.abs(currentY - downY)
        if (Math.sqrt(WeightedDistanceUtil.weightedDistance(currentY, downY, dy, xTerm).toDouble()) < touchSlop) return

        pickX = currentX
        pickY = currentY

        // 映射到容器坐标
        val inverse = ContainerMatrixState.invertMatrix
        val localPoint = floatArrayOf(currentX, currentY)
        inverse.mapPoints(localPoint)
        val viewPoint = floatArrayOf(localPoint[0] - previewRect.left, localPoint[1] - previewRect.top)
        val tempPoint = PointF(viewPoint[0], viewPoint[1])

        if (isOutOfBounds(tempPoint, currentX, currentY, previewRect.width(), previewRect.height())) {
            // 越界时使用边界点对应的图片内容颜色
            val out2View = floatArrayOf(
                if (tempPoint.x < 0f) previewRect.left
                else if (tempPoint.x > previewRect.width()) previewRect.right
                else 0f,
                if (tempPoint.y < 0f) previewRect.top
                else if (tempPoint.y > previewRect.height()) previewRect.bottom
                else 0f
            )

            // Only overflowing axes take a previewRect edge mapped through rectMatrix; an axis
            // inside the region keeps the finger position.
            val imgPoints = FloatArray(2)
            ContainerMatrixState.rectMatrix.mapPoints(imgPoints, out2View)

            pickX = if (tempPoint.x < 0) imgPoints[0]
            else if (tempPoint.x > previewRect.width()) imgPoints[0]
            else currentX

            pickY = if (tempPoint.y < 0) imgPoints[1]
            else if (tempPoint.y > previewRect.height()) imgPoints[1]
            else currentY

            // Maps the clamped marker back into region-local space for sampling.
            inverse.mapPoints(imgPoints, floatArrayOf(pickX, pickY))

            currentColor = sampleColorAt(PointF(
                imgPoints[0] - previewRect.left,
                imgPoints[1] - previewRect.top
            ))
        } else {
            pickX = currentX
            pickY = currentY
            currentColor = sampleColorAt(tempPoint)
        }

        moved = true
        colorValue.setColor(currentColor)
        fillPaint?.color = currentColor

        listener?.onResult(currentColor, colorValue, false)
        GLTouchManager.getInstance().invalidateView()
    }

    /**
     * The final result reuses the last color and colorValue with no new sample.
     */
    override fun onTouchUp(currentX: Float, currentY: Float) {
        // 手指抬起表示选择结束，通知外部颜色最终值
        listener?.onResult(currentColor, colorValue, true)
    }

    /**
     * Other gestures are ignored.
     */
    override fun onDetachTap(currentPoint: PointF, originalX: Float, originalY: Float) {}
    override fun onLayoutMove(currentPoint: PointF, startX: Float, startY: Float, deltaX: Float, deltaY: Float) {}
    override fun onScaleRotateMove(currentPoint: PointF, scale: Float, rotation: Float, pivotX: Float, pivotY: Float) {}
    override fun onDetachMove(currentPoint: PointF, lastX: Float, lastY: Float, currentX: Float, currentY: Float) {}

    /**
     * While enabled with a valid bitmap, the last sample's fractional position is replayed in the
     * new region and mapped to the screen with rectMatrix; sampleY 30 of 120 rows gives a quarter
     * of the new height.
     */
    override fun onRegionUpdated(
        previewRect: RectF,
        previewContainer: IntSize,
        containerItem: Scene
    ) {
        this.previewRect.set(previewRect)

        // 保持拾色点存在，并根据变换后的区域更新显示坐标
        if (enabled && ImageUtils.isValid(bitmap)) {
            val bitmapWidth = bitmap!!.width.toFloat()
            val bitmapHeight = bitmap!!.height.toFloat()

            val xPercentage = MathUtils.clamp(sampleX / bitmapWidth, 0f, 1f)
            val yPercentage = MathUtils.clamp(sampleY / bitmapHeight, 0f, 1f)

            val displayX = previewRect.left + previewRect.width() * xPercentage
            val displayY = previewRect.top + previewRect.height() * yPercentage

            val localPoint = floatArrayOf(displayX, displayY)
            ContainerMatrixState.rectMatrix.mapPoints(localPoint)

            pickX = localPoint[0]
            pickY = localPoint[1]
            GLTouchManager.getInstance().invalidateView()
        }
    }
}
