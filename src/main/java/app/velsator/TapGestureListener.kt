/*
 * Turns single and double taps into onLightMoving calls with the tap's x and y, but only while the
 * owner is neither dragging nor multi-touch. Returning true marks the tap as consumed, while
 * returning false lets it pass on.
 */
package app.velsator

import android.view.GestureDetector
import android.view.MotionEvent

class TapGestureListener(val owner: VelsaTorView) : GestureDetector.SimpleOnGestureListener() {

    override fun onSingleTapConfirmed(e: MotionEvent): Boolean {
        val lightView: VelsaTorView = owner
        if (!lightView.dragging && !lightView.multiTouch) {
            lightView.listener?.onLightMoving(e.x, e.y)
            return true
        }
        return false
    }

    override fun onDoubleTap(e: MotionEvent): Boolean {
        val lightView: VelsaTorView = owner
        if (!lightView.dragging && !lightView.multiTouch) {
            lightView.listener?.onLightMoving(e.x, e.y)
            return true
        }
        return false
    }
}
