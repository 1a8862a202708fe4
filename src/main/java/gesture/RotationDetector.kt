package gesture

import android.view.MotionEvent

/**
 * Two-finger rotation. prev and cur hold the vector from the first to the second pointer before
 * and after the latest move; the listener turns the pair into an angle.
 */
class RotationDetector {
    var listener: RotationListener? = null

    @JvmField var prevX = 0f
    @JvmField var prevY = 0f
    @JvmField var curX = 0f
    @JvmField var curY = 0f

    // False until a move with two pointers seeds cur.
    private var seeded = false

    fun onTouchEvent(event: MotionEvent) {
        when (event.actionMasked) {
            // The pointer set changed: the next move starts a new vector.
            MotionEvent.ACTION_DOWN, MotionEvent.ACTION_POINTER_DOWN, MotionEvent.ACTION_POINTER_UP,
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> seeded = false
            MotionEvent.ACTION_MOVE -> {
                if (event.pointerCount < 2) return
                val x = event.getX(1) - event.getX(0)
                val y = event.getY(1) - event.getY(0)
                if (!seeded) {
                    curX = x
                    curY = y
                    seeded = true
                    return
                }
                prevX = curX
                prevY = curY
                curX = x
                curY = y
                listener?.onRotate(this)
            }
        }
    }

    open class RotationListener {
        open fun onRotate(detector: RotationDetector) {}
    }
}
