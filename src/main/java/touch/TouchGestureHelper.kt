/*
 * Feeds each touch event to a scale detector and a rotation detector, then follows one pointer to
 * report its movement. handleTouch is the only entry point. Pinch steps go to listener as a scale
 * factor and to scaleListener with the detector. Rotation goes to the listener held by
 * rotationDetector. Moves of the tracked pointer go to listener.onMove as deltas from its last
 * position. The tracked pointer is set on the first down, handed on when it lifts, and cleared on
 * up or cancel.
 */
package touch

import android.content.Context
import android.view.MotionEvent
import android.view.ScaleGestureDetector
import android.view.View
import gesture.RotationDetector

/**
 * Turns the raw touches of a view into move deltas of one tracked pointer and pinch scale steps
 * for [listener]; [scaleListener] also hears the pinch and [rotateListener] two-finger rotation.
 */
class TouchGestureHelper(context: Context) {
    // The view whose touches are fed in.
    var view: View? = null
    var listener: TouchListener? = null
    var scaleListener: ScaleGestureDetector.OnScaleGestureListener? = null

    private val rotationDetector = RotationDetector()
    var rotateListener: RotationDetector.RotationListener?
        get() = rotationDetector.listener
        set(value) {
            rotationDetector.listener = value
        }

    private val scaleDetector = ScaleGestureDetector(context, object : ScaleGestureDetector.OnScaleGestureListener {
        override fun onScaleBegin(detector: ScaleGestureDetector): Boolean {
            scaleListener?.onScaleBegin(detector)
            // Returning true makes the detector go on sending onScale for this gesture, even when
            // no scaleListener is set.
            return true
        }

        override fun onScale(detector: ScaleGestureDetector): Boolean {
            listener?.onScale(detector.scaleFactor)
            scaleListener?.onScale(detector)
            return true
        }

        override fun onScaleEnd(detector: ScaleGestureDetector) {
            scaleListener?.onScaleEnd(detector)
        }
    })

    private var trackedPointerId = MotionEvent.INVALID_POINTER_ID
    private var lastX = 0f
    private var lastY = 0f

    fun handleTouch(event: MotionEvent) {
        scaleDetector.onTouchEvent(event)
        rotationDetector.onTouchEvent(event)
        when (event.actionMasked) {
            MotionEvent.ACTION_DOWN -> track(event, 0)
            MotionEvent.ACTION_POINTER_UP -> {
                // When the tracked pointer lifts, the first remaining one takes over.
                if (event.getPointerId(event.actionIndex) == trackedPointerId) {
                    // Takes index 1 when the lifting pointer is at index 0, otherwise index 0. For
                    // example, with three pointers and index 2 lifting, index 0 is taken. Its
                    // position becomes the new baseline, so the next move reports no jump.
                    track(event, if (event.actionIndex == 0) 1 else 0)
                }
            }
            MotionEvent.ACTION_MOVE -> {
                val index = event.findPointerIndex(trackedPointerId)
                // With no tracked pointer after up or cancel, or one absent from this event, the
                // move is ignored.
                if (index < 0) return
                val x = event.getX(index)
                val y = event.getY(index)
                val dx = x - lastX
                // Reversed so upward motion is positive, since screen y grows downward. For
                // example, moving from y 300 to 280 gives dy 20.
                val dy = lastY - y
                lastX = x
                lastY = y
                listener?.onMove(event, dx, dy)
            }
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> trackedPointerId = MotionEvent.INVALID_POINTER_ID
        }
    }

    private fun track(event: MotionEvent, index: Int) {
        trackedPointerId = event.getPointerId(index)
        lastX = event.getX(index)
        lastY = event.getY(index)
    }
}
