/*
 * Lets the user pick a color from a bitmap by touch, drawing a marker circle and, after a real
 * drag, a rounded square above it filled with the picked color. onTouchEvent sets up the region,
 * paints and slop. setBitmap then scales the image to that region so its pixels line up with
 * region-local coordinates. Touch down and moves turn finger positions into that space and sample
 * one pixel, reporting each color to ColorListener as unfinished, and touch up reports the last
 * one as final. onRegionUpdated keeps the marker over the same image pixel when the region
 * changes, and onRelease recycles the bitmap.
 */
package sollelia

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.PointF
import android.graphics.RectF
import android.view.ViewConfiguration
import app.callback.RectUpdateListener
import app.container.ContainerMatrixState
import app.geom.IntSize
import app.image.ImageUtils
import logging.Logger2
import androidx.core.math.MathUtils
import app.model2.Scene
import app.ui.view.DimensionUtils
import com.alnolix.midaza.widget.gl_touch.GLTouchManager
import doodle.DistanceUtil
import doodle.WeightedDistanceUtil
import layout.CropRegionTracker
import selective.SelectiveStyle

class MaskColorPicker : BaseTouchHandler(), RectUpdateListener {

    /**
     * Receives each sampled color; isFinished is false for previews from setBitmap, touch down and
     * each counted move, and true only from onTouchUp.
     */
    interface ColorListener {
        fun onColorChanged(color: Int, isFinished: Boolean)
    }

    /**
     * Set only once a move passes the slop test; the square preview in draw appears only while
     * this is true, and touch down, setup and release clear it.
     */
    private var moved: Boolean = false
    private var bitmap: Bitmap? = null
    /**
     * Set by onTouchEvent and cleared by onRelease; onRegionUpdated repositions the marker only
     * while it is true.
     */
    private var enabled: Boolean = false
    /**
     * Region bounds in container coordinates, from CropRegionTracker at setup and from
     * onRegionUpdated; setBitmap scales the image to this size.
     */
    private val previewRect = RectF()
    private val drawRect = RectF()

    private val tag = "GLSolleLiaColorPicker"

    /**
     * Last clamped bitmap column read by sampleColorAt, with sampleY as its row; onRegionUpdated
     * turns them back into a marker position.
     */
    private var sampleX: Int = 0

    var sampleY: Int = 0

    // 拾色 / 预览状态
    private var pickX = 0f
    /**
     * pickX and pickY are the marker centre in screen coordinates as drawn by draw; setBitmap
     * reads them to choose the first sample.
     */
    private var pickY = 0f
    /**
     * Last reported color, fully opaque after any sample; onTouchUp reports it as final.
     */
    var currentColor: Int = Color.BLACK

    // 外部只需要实现这个回调
    var listener: ColorListener? = null

    /**
     * Distance in pixels the finger must travel from the down point before moves count; 20 until
     * onTouchEvent loads the system value.
     */
    private var touchSlop: Int = 20
    private var downX = 0f
    private var downY = 0f

    // 绘制相关
    private var radius = 0f
    /**
     * handleSize is half the square preview's side and offsetY how far its centre sits above the
     * marker; these and radius and strokeWidth stay 0 until onTouchEvent.
     */
    private var handleSize = 0f
    private var strokeWidth = 0f
    private var offsetY = 0f
    /**
     * Created in onTouchEvent; while either paint is null draw renders nothing. fillPaint's color
     * follows currentColor.
     */
    private var fillPaint: Paint? = null
    private var markerStrokePaint: Paint? = null

    /**
     * Takes a point in bitmap pixels, which after setBitmap equal region-local offsets, truncates
     * it toward zero and clamps it into the bitmap, keeping the result in sampleX and sampleY. On
     * a 200 x 150 bitmap, (-5.7, 300.2) becomes (-5, 300), then (0, 149). Without a valid bitmap
     * it returns black and leaves sampleX and sampleY as they were.
     */
    fun sampleColorAt(currentPoint: PointF): Int {
        if (!ImageUtils.isValid(bitmap)) {
            return Color.BLACK
        }

        sampleX = currentPoint.x.toInt()
        sampleY = currentPoint.y.toInt()
        sampleX = MathUtils.clamp(sampleX, 0, bitmap!!.width - 1)
        sampleY = MathUtils.clamp(sampleY, 0, bitmap!!.height - 1)

        val pixel = bitmap?.getPixel(sampleX, sampleY) ?: Color.BLACK
        val sampleColor: Int
        // Pixels with alpha 10 or less give black; any other pixel keeps its RGB, and alpha is
        // forced to 255 below either way.
        if (Color.alpha(pixel) > 10) {
            sampleColor = pixel
        } else {
            sampleColor = Color.BLACK
        }
        return Color.argb(
            255,
            Color.red(sampleColor),
            Color.green(sampleColor),
            Color.blue(sampleColor)
        )
    }

    /**
     * Takes ownership of the given bitmap: it is recycled after applyMatrix, so the caller must
     * not use it afterwards. previewRect must already hold the region, since the scale makes one
     * bitmap pixel match one region unit; a 1000 x 800 image for a 500 x 400 region is scaled by
     * 0.5 each way.
     */
    fun setBitmap(bitmap: Bitmap) {
        if (ImageUtils.isValid(this.bitmap)) {
            ImageUtils.recycleBitmap(this.bitmap)
        }

        Logger2.log(tag, "updateBitmap: bitmap width = ${bitmap.width}, height = ${bitmap.height}")

        val matrix = Matrix()
        matrix.postScale(previewRect.width() / bitmap.width, previewRect.height() / bitmap.height)
        this.bitmap = ImageUtils.applyMatrix(bitmap, matrix)
        bitmap.recycle()

        Logger2.log(
            tag,
            "create scaled Bitmap: bitmap width = ${this.bitmap?.width}, height = ${this.bitmap?.height}"
        )

        // 映射到容器坐标
        val inverse = ContainerMatrixState.invertMatrix
        // The marker is mapped from screen into container space and shifted by the region's
        // top-left, giving the bitmap pixel under it as the first previewed color.
        val localPoint = floatArrayOf(pickX, pickY)
        inverse.mapPoints(localPoint)
        val viewPoint = floatArrayOf(localPoint[0] - previewRect.left, localPoint[1] - previewRect.top)
        val color = sampleColorAt(PointF(viewPoint[0], viewPoint[1]))

        currentColor = color
        fillPaint?.color = color

        // 通知外部当前颜色已更新（非结束）
        listener?.onColorChanged(currentColor, false)
        GLTouchManager.getInstance().invalidateView()
    }

    /** The cutout mask's placement and its rotate/translate matrix, kept as copies (null resets one). */
    val maskMatrix = Matrix()
    val rtMatrix = Matrix()

    fun setTransformMatrix(mask: Matrix?, rt: Matrix?) {
        if (mask == null) maskMatrix.reset() else maskMatrix.set(mask)
        if (rt == null) rtMatrix.reset() else rtMatrix.set(rt)
        GLTouchManager.getInstance().invalidateView()
    }

    /**
     * Starts a picking session. A null style returns before anything is set, so the paints can
     * stay null and draw shows nothing. Otherwise it loads the region, converts sizes from dp,
     * centres the marker, clears moved and builds the paints; setBitmap relies on the previewRect
     * set here.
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
            strokeWidth = this@MaskColorPicker.strokeWidth
            color = Color.WHITE
        }

        // Replaces the default slop with the system value scaled for the display density.
        touchSlop = ViewConfiguration.get(BaseView.getAppContext()).scaledTouchSlop
    }

    /**
     * Recycles and drops the bitmap, stops onRegionUpdated from moving the marker and hides the
     * square preview before redrawing.
     */
    override fun onRelease() {
        super.onRelease()
        ImageUtils.recycleBitmap(bitmap)
        bitmap = null
        enabled = false
        moved = false
        GLTouchManager.getInstance().invalidateView()
    }

    // -------- 绘制 --------

    override fun draw(canvas: Canvas) {
        // Both shapes are filled with the current color and outlined in white. With the sizes from
        // onTouchEvent the square is 44 dp wide and centred 50 dp above the marker, so its lower
        // edge is 28 dp above the marker centre, 15 dp clear of the 13 dp circle before strokes.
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
        // A new press hides the square preview until the finger travels past the slop.
        moved = false

        // currentPoint is sampled as given, without the container mapping that moves apply.
        val color = sampleColorAt(currentPoint)
        currentColor = color

        fillPaint?.color = color
        // 按下时也预览颜色
        listener?.onColorChanged(currentColor, false)
        GLTouchManager.getInstance().invalidateView()
    }

    /**
     * Moves closer to the down point than touchSlop, judged by the square root of
     * WeightedDistanceUtil's value from both axis deltas, change nothing. Farther ones are
     * converted to region-local coordinates through the inverse container matrix and sampled
     * there, or, when isOutOfBounds reports the point outside, sampled at the region's edge.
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
        // Region-local point: inverse container mapping, then minus the region's top-left, the
        // same space as the scaled bitmap's pixels.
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

            // Each overflowing axis takes the matching previewRect edge, mapped to the screen with
            // rectMatrix; an axis inside the region gets 0 and its mapped value is unused. With a
            // region 400 wide and tempPoint.x = -30, x takes previewRect.left, pickX becomes that
            // edge's screen x, and pickY stays at the finger if y is inside.
            val imgPoints = FloatArray(2)
            ContainerMatrixState.rectMatrix.mapPoints(imgPoints, out2View)

            pickX = if (tempPoint.x < 0) imgPoints[0]
            else if (tempPoint.x > previewRect.width()) imgPoints[0]
            else currentX

            pickY = if (tempPoint.y < 0) imgPoints[1]
            else if (tempPoint.y > previewRect.height()) imgPoints[1]
            else currentY

            // The clamped marker is mapped back through the inverse matrix and shifted into
            // region-local space to read the edge pixel; sampleColorAt clamps any remaining
            // overshoot.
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

        // Counts as a real drag: the square preview shows from now on.
        moved = true
        fillPaint?.color = currentColor

        listener?.onColorChanged(currentColor, false)
        GLTouchManager.getInstance().invalidateView()
    }

    /**
     * Reports the last sampled color as final without sampling again; a release before any counted
     * move reports the touch-down color.
     */
    override fun onTouchUp(currentX: Float, currentY: Float) {
        // 手指抬起表示选择结束，通知外部颜色最终值
        listener?.onColorChanged(currentColor, true)
    }

    /**
     * Other gestures leave the picker untouched.
     */
    override fun onDetachTap(currentPoint: PointF, originalX: Float, originalY: Float) {}
    override fun onLayoutMove(currentPoint: PointF, startX: Float, startY: Float, deltaX: Float, deltaY: Float) {}
    override fun onScaleRotateMove(currentPoint: PointF, scale: Float, rotation: Float, pivotX: Float, pivotY: Float) {}
    override fun onDetachMove(currentPoint: PointF, lastX: Float, lastY: Float, currentX: Float, currentY: Float) {}

    /**
     * Copies the new region, then, while enabled with a valid bitmap, keeps the marker on the same
     * image pixel: the last sample's position as a fraction of the bitmap is placed in the new
     * region and mapped to the screen with rectMatrix. sampleX 100 on a 400-wide bitmap gives
     * 0.25, so a region at left 50 and 800 wide yields displayX 250 before mapping. The bitmap is
     * not rescaled here.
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
