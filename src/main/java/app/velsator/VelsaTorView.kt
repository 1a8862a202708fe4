/*
 * A touch view that lets one finger drag a light handle over content and lets two fingers pinch or
 * pan the shared ContainerMatrixState, drawing a tilted circle guide at the handle. Events go to
 * TouchGestureHelper, which calls back onMove and onScale, and to a tap detector. Finger deltas
 * are mapped into content space through the inverse matrix, and updateTransform maps the state
 * back into view space before each draw. Listeners receive positions normalized to -1..1 with y
 * pointing up: moving during a drag, settled when it ends. Touch and drawing do nothing while
 * attached is false.
 */
package app.velsator

import android.graphics.Camera
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import androidx.appcompat.app.AppCompatActivity
import androidx.core.view.GestureDetectorCompat
import app.container.ContainerMatrixState
import touch.TouchGestureHelper
import touch.TouchListener
import androidx.core.math.MathUtils
import app.ui.view.DimensionUtils
import app.util.Pair2
import kotlin.math.asin
import kotlin.math.atan2
import kotlin.math.hypot
import kotlin.math.max
import kotlin.math.min
import kotlin.math.sqrt

class VelsaTorView(context: AppCompatActivity) : View(context), TouchListener {

  /**
   * A single-finger gesture counts as a drag only after moving this many pixels from the down
   * point.
   */
  private val dragThreshold = ViewConfiguration.get(context).scaledTouchSlop.toFloat()
  private val touchTracker = TouchGestureHelper(context)
  private val tapDetector = GestureDetectorCompat(context, TapGestureListener(this))
  val contentBounds = RectF()
  var scale = 1f
  val currentState = VelsaTorState()
  private val revealBounds = RectF()
  private val camera = Camera()
  /**
   * Scales LIGHT_SOURCE_CAMERA_DISTANCE by density and divides by 72. For example, density 2 gives
   * 500*2/72, about 13.9, the base depth for drawGuide's lift.
   */
  private val cameraDistance = context.getResources().getDisplayMetrics().density * LIGHT_SOURCE_CAMERA_DISTANCE / 72f

  private val fillPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
    style = Paint.Style.FILL
    color = Color.WHITE
  }

  private val ringPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
    strokeWidth = DimensionUtils.dpToPixels(2.5f)
    style = Paint.Style.STROKE
    color = Color.WHITE
  }

  /**
   * These scratch pairs let moveLight map each finger delta without allocating.
   */
  private val inputMapper = FloatArray(2)
  private val outputMapper = FloatArray(2)
  var listener: OnLightPositionChangedListener? = null
  var attached = false

  /**
   * The initial values feed the slop test, and the last values give incremental move deltas.
   */
  private var initialX = 0f
  private var initialY = 0f
  private var lastX = 0f
  private var lastY = 0f
  private var inDrag = false
  /**
   * Stays true after a light move so onDraw paints the guide at full alpha. It is cleared when a
   * drag ends.
   */
  var moved = false
  /**
   * Set when the dragging finger lifts while another finger stays down. It blocks the helpers,
   * moves and pinches until ACTION_UP or ACTION_CANCEL.
   */
  private var locked = false
  private var zoomMode = false

  /** True while a finger drags the light. */
  val dragging get() = inDrag

  /** True once a second finger turned the gesture into a pinch. */
  val multiTouch get() = zoomMode
  /**
   * The first finger down; only this pointer drives the light.
   */
  private var trackedPointerId = MotionEvent.INVALID_POINTER_ID
  private var alphaValue = 0

  init {
    touchTracker.listener = this
    touchTracker.scaleListener = ScaleGestureListener()
    // Prime the gesture helper with an initial event
    val event = MotionEvent.obtain(0L, 0L, MotionEvent.ACTION_UP, 0f, 0f, 0)
    touchTracker.handleTouch(event)
    event.recycle()
  }

  override fun onDetachedFromWindow() {
    super.onDetachedFromWindow()
    attached = false
    listener = null
  }

  override fun onTouchEvent(event: MotionEvent): Boolean {
    if (!attached) {
      return false
    }
    // While locked, neither helper sees events, so no onMove or onScale callbacks arrive for the
    // rest of the gesture.
    if (!locked) {
      touchTracker.handleTouch(event)
      tapDetector.onTouchEvent(event)
    }
    when (event.actionMasked) {
      MotionEvent.ACTION_DOWN -> {
        lastY = event.getY()
        initialY = lastY
        lastX = event.getX()
        initialX = lastX
        inDrag = false
        trackedPointerId = event.getPointerId(0)
        zoomMode = false
        moved = false
        locked = false
        // Syncs the matrix first so the first move maps through current geometry.
        ContainerMatrixState.syncFromSettings()
        updateTransform(this)
      }
      // Movement arrives through the onMove callback from touchTracker instead.
      MotionEvent.ACTION_MOVE -> return true
      MotionEvent.ACTION_UP,
      MotionEvent.ACTION_CANCEL
      -> {
        // A tap without a drag sends no settled callback.
        if (inDrag) {
          moved = false
          notifyLightPosition(true)
        }
        inDrag = false
        trackedPointerId = MotionEvent.INVALID_POINTER_ID
        zoomMode = false
        locked = false
        lastY = 0f
        initialY = 0f
        lastX = 0f
        initialX = 0f
        ContainerMatrixState.reset()
        invalidate()
      }
      MotionEvent.ACTION_POINTER_DOWN -> {
        // Once a second finger lands before any drag, onMove ignores single-pointer moves and
        // treats multi-pointer moves as a pan.
        zoomMode = true
        if (!inDrag) {
          moved = false
        }
        return true
      }
      MotionEvent.ACTION_POINTER_UP -> {
        // Lifting the tracked finger mid-drag settles the light and locks the gesture. Lifting any
        // other finger changes nothing.
        if (inDrag && event.getPointerId(event.actionIndex) == trackedPointerId) {
          moved = false
          inDrag = false
          locked = true
          notifyLightPosition(true)
          invalidate()
          return true
        }
        return true
      }
    }
    return true
  }

  override fun onScale(scaleFactor: Float) {
    // Pinching applies only when no drag is running, so zoom and light movement never mix in one
    // gesture.
    if (!inDrag && !locked) {
      ContainerMatrixState.onPinchScale(scaleFactor)
      updateTransform(this)
      invalidate()
    }
  }

  fun setOnLightPositionChangedListener(newListener: OnLightPositionChangedListener?) {
    listener = newListener
  }

  override fun onDraw(canvas: Canvas) {
    super.onDraw(canvas)
    if (!attached) {
      return
    }
    updateTransform(this)
    when {
      // Full alpha while moved. Otherwise the animator-driven alpha fades the guide, and nothing
      // is drawn at zero.
      moved -> drawGuide(canvas, 255)
      alphaValue > 0 -> drawGuide(canvas, alphaValue)
    }
  }

  override fun onMove(event: MotionEvent?, deltaX: Float, deltaY: Float) {
    event ?: return
    if (locked) {
      return
    }
    if (event.pointerCount > 1) {
      // An ongoing drag keeps following the tracked finger even after a second finger joins.
      if (inDrag) {
        moveLight(event)
        return
      }
      // The pan is centred on the midpoint of pointers 0 and 1.
      val centerX = (event.getX() + event.getX(1)) / 2f
      val centerY = (event.getY() + event.getY(1)) / 2f
      ContainerMatrixState.onTouchMove(deltaX, deltaY, centerX, centerY)
      updateTransform(this)
      invalidate()
      return
    }
    if (!inDrag && zoomMode) {
      return
    }
    if (!inDrag) {
      // With an 8 px slop and a down point of (100,100), (105,105) is 7.07 px away, so no drag
      // yet. At (106,106) the distance is 8.49 px and the drag starts. lastX is still the down
      // point, so the first step includes the slop distance.
      inDrag = hypot(event.getX() - initialX, event.getY() - initialY) >= dragThreshold
    }
    if (inDrag) {
      moveLight(event)
    }
  }

  fun setGuideAlpha(value: Int) {
    // Invalidates only on a real change, so repeated animator values cause no extra redraws.
    val clamped = MathUtils.clamp(value, 0, 255)
    if (alphaValue != clamped) {
      alphaValue = clamped
      invalidate()
    }
  }

  private fun moveLight(event: MotionEvent) {
    val pointerIndex = event.findPointerIndex(trackedPointerId)
    // findPointerIndex gives -1 when the tracked finger is absent, and then the event is ignored.
    if (pointerIndex >= 0) {
      val currentX = event.getX(pointerIndex)
      val currentY = event.getY(pointerIndex)
      inputMapper[0] = currentX - lastX
      inputMapper[1] = currentY - lastY
      // mapVectors skips translation, so a screen delta becomes a content delta. If the matrix
      // scales by 2, a 10 px drag moves the handle by 5.
      ContainerMatrixState.invertMatrix.mapVectors(outputMapper, inputMapper)
      val deltaX = outputMapper[0]
      val deltaY = outputMapper[1]
      currentState.handle.offset(deltaX, deltaY)
      currentState.clampPointToEllipse()
      updateTransform(this)
      moved = true
      notifyLightPosition(false)
      invalidate()
      // Updated only after a move is applied, so each delta is measured from the last applied
      // position.
      lastX = currentX
      lastY = currentY
    }
  }

  private fun notifyLightPosition(settled: Boolean) {
    val position = getNormalizedLightPosition()
    val x = position.first()
    val y = position.second
    // NaN marks empty bounds, and in that case no callback fires.
    if (x.isNaN() || y.isNaN()) {
      return
    }
    if (settled) {
      listener?.onLightSettled(x, y)
    } else {
      listener?.onLightMoving(x, y)
    }
  }

  private fun getNormalizedLightPosition(): Pair2<Float, Float> {
    val handle = currentState.handle
    val anchor = currentState.anchor
    val transformed = currentState.bounds.transformed
    if (transformed.isEmpty) {
      return Pair2(
        Float.NaN,
        Float.NaN
      )
    }
    // Rescales the handle's offset by anchorRadius/ellipseSize. For example, radius 50, width 100
    // and an offset of 200 give transformedX 100. That is distance 2 on the unit ellipse, so the
    // anchor is pulled back to anchorX+50 on its edge.
    if (currentState.anchorRadiusX > 0f && currentState.anchorRadiusY > 0f && currentState.hasEllipse()) {
      val deltaX = handle.x - currentState.anchorX
      val transformedX = deltaX * currentState.anchorRadiusX / currentState.ellipseWidth
      val relativeY = handle.y - currentState.anchorY
      val transformedY = relativeY * currentState.anchorRadiusY / currentState.ellipseHeight
      val expectedDistance =
        sqrt(
          (
            (transformedX / currentState.anchorRadiusX) * (transformedX / currentState.anchorRadiusX) +
              (transformedY / currentState.anchorRadiusY) * (transformedY / currentState.anchorRadiusY)
            )
            .toDouble()
        )
          .toFloat()
      if (expectedDistance > 1f) {
        anchor.set(
          currentState.anchorX + transformedX / expectedDistance,
          currentState.anchorY + transformedY / expectedDistance
        )
      } else {
        anchor.set(currentState.anchorX + transformedX, currentState.anchorY + transformedY)
      }
    } else {
      // Writes into currentState.anchor as a side effect.
      anchor.set(handle)
    }

    // The floor of 1 keeps degenerate bounds from dividing by zero.
    val containerWidth = max(transformed.width(), 1f)
    val containerHeight = max(transformed.height(), 1f)
    // With bounds (0,0) to (200,100), an anchor at (150,25) gives nx=0.75*2-1=0.5 and
    // ny=1-0.25*2=0.5.
    val nx = ((anchor.x - transformed.left) / containerWidth) * 2f - 1f
    val ny = 1f - ((anchor.y - transformed.top) / containerHeight) * 2f
    return Pair2(nx, ny)
  }

  private fun drawGuide(canvas: Canvas, alpha: Int) {
    if (currentState.radius <= 0f) {
      return
    }
    if (revealBounds.isEmpty) {
      return
    }
    val preview = currentState.preview
    val outlineWidth = currentState.radius
    // The fill uses about half the alpha: 255 becomes 128, while the ring uses the full value.
    fillPaint.alpha = MathUtils.clamp((alpha * 128) / 255, 0, 255)
    ringPaint.alpha = alpha
    val anchorX = currentState.mappedHandle.x
    val anchorY = currentState.mappedHandle.y
    var deltaX = anchorX - preview.rect.centerX()
    var deltaY = anchorY - preview.rect.centerY()
    val distanceFromCenter = hypot(deltaX.toDouble(), deltaY.toDouble()).toFloat()
    // Tilt uses asin of distance/(0.6 of the larger preview side), clamped to 1. A ratio of 0.5
    // gives 30°, and the clamp caps the tilt at 90°.
    val maxFrameOffset = max(preview.rect.width(), preview.rect.height()) * 0.6f
    // For example, radius 40, ellipse 80 and cameraDistance 13.9 give a lift of about 6.9. The
    // floor of 1 guards a zero ellipse.
    val lift = outlineWidth / max(currentState.ellipse, 1f) * cameraDistance
    val saveCount = canvas.save()
    canvas.clipRect(revealBounds)
    try {
      // A zero-size preview skips the camera and draws a flat circle at the handle.
      if (maxFrameOffset > 0f) {
        val tiltX = Math
          .toDegrees(
            asin(
              MathUtils.clamp(distanceFromCenter / maxFrameOffset, 0f, 1f)
            )
              .toDouble()
          )
          .toFloat()
        val rollZ =
          if (distanceFromCenter > 0f) {
            // y is negated because screen y grows downward.
            atan2((-deltaY).toDouble(), deltaX.toDouble()).toFloat()
          } else {
            0f
          }
        val rotationAngle = Math.toDegrees(rollZ.toDouble()).toFloat()
        val innerSaveCount = canvas.save()
        canvas.translate(anchorX, anchorY)
        try {
          // Camera save and restore keep the rotations from piling up across frames.
          camera.save()
          camera.setLocation(0f, 0f, -lift)
          // Rotating to the handle direction, tilting about Y and rotating back foreshortens the
          // circle along the line from the preview centre to the handle.
          camera.rotateZ(rotationAngle)
          camera.rotateY(tiltX)
          camera.rotateZ(-rotationAngle)
          camera.applyToCanvas(canvas)
          camera.restore()
          canvas.drawCircle(0f, 0f, outlineWidth, fillPaint)
          canvas.drawCircle(
            0f,
            0f,
            (outlineWidth - ringPaint.strokeWidth / 2f)
              .coerceAtLeast(0f),
            ringPaint
          )
        } finally {
          canvas.restoreToCount(innerSaveCount)
        }
      } else {
        canvas.drawCircle(anchorX, anchorY, outlineWidth, fillPaint)
        canvas.drawCircle(
          anchorX,
          anchorY,
          (outlineWidth - ringPaint.strokeWidth / 2f)
            .coerceAtLeast(0f),
          ringPaint
        )
      }
    } finally {
      // Restoring in finally keeps the canvas save stack balanced even if drawing throws.
      canvas.restoreToCount(saveCount)
    }
  }

  // Maps the state's content-space geometry into view space.
  private fun updateTransform(view: VelsaTorView) {
    val imageMatrix = ContainerMatrixState.imageMatrix
    val revealBounds = view.revealBounds
    val contentBounds = view.contentBounds
    val state = view.currentState
    val sourceBounds = state.bounds.source
    val previewRect = state.preview.rect
    val buffer = state.rectBuffer
    // Only the two source corners are mapped, and taking min and max keeps the rectangle ordered
    // under flips.
    buffer[0] = sourceBounds.left
    buffer[1] = sourceBounds.top
    buffer[2] = sourceBounds.right
    buffer[3] = sourceBounds.bottom
    val mapped = state.rectBuffer2
    imageMatrix.mapPoints(mapped, buffer)
    previewRect.set(
      min(mapped[0], mapped[2]),
      min(mapped[1], mapped[3]),
      max(mapped[0], mapped[2]),
      max(mapped[1], mapped[3])
    )
    val startPoint = state.handle
    val endPoint = state.mappedHandle
    val pointBuffer = state.pointBuffer
    pointBuffer[0] = startPoint.x
    pointBuffer[1] = startPoint.y
    val pointBuffer2 = state.pointBuffer2
    imageMatrix.mapPoints(pointBuffer2, pointBuffer)
    endPoint.set(pointBuffer2[0], pointBuffer2[1])
    val size = state.size
    val spacing =
      if (size.width <= 0f || size.height <= 0f) {
        0f
      } else {
        buffer[0] = size.width
        buffer[1] = 0f
        buffer[2] = 0f
        buffer[3] = size.height
        // Maps the size vectors so radius follows the matrix's scale and rotation but not its
        // translation.
        imageMatrix.mapVectors(mapped, buffer)
        val widthScale =
          hypot(mapped[0].toDouble(), mapped[1].toDouble())
            .toFloat()
        val heightScale = hypot(mapped[2].toDouble(), mapped[3].toDouble()).toFloat()
        // For a mapped size of 300x200 this gives min(105, 88)=88, raised to minSize if smaller. A
        // non-positive size gives 0, and drawGuide then draws nothing.
        max(
          min(
            max(widthScale, heightScale) * 0.35f,
            min(widthScale, heightScale) * 0.44f
          ),
          state.minSize
        )
      }
    state.radius = spacing
    if (contentBounds.isEmpty) {
      // Empty reveal bounds also make drawGuide skip drawing.
      revealBounds.setEmpty()
    } else {
      imageMatrix.mapRect(revealBounds, contentBounds)
    }
  }

  /**
   * Both methods receive the normalized -1..1 coordinates. Moving fires on each drag step and
   * settled fires when the drag ends.
   */
  interface OnLightPositionChangedListener {
    fun onLightMoving(x: Float, y: Float)

    fun onLightSettled(x: Float, y: Float)
  }

  private companion object {
    private const val LIGHT_SOURCE_CAMERA_DISTANCE = 500f
  }
}
