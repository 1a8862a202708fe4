/*
 * Moves a view by the finger's raw screen delta. The last touch point and a moved flag live in
 * refs that the creator shares with the listener.
 */
package app.activity.callbacks

import android.view.MotionEvent
import android.view.View
import kotlin.jvm.internal.Ref

// Drags the view with the finger; a touch without movement counts as a click.
class DragTouchListener(
    val lastX: Ref.FloatRef,
    val lastY: Ref.FloatRef,
    val moved: Ref.BooleanRef
) : View.OnTouchListener {
    override fun onTouch(v: View, event: MotionEvent): Boolean {
        when (event.action) {
            MotionEvent.ACTION_DOWN -> {
                lastX.element = event.rawX
                lastY.element = event.rawY
                moved.element = false
            }
            MotionEvent.ACTION_MOVE -> {
                val dx = event.rawX - lastX.element
                val dy = event.rawY - lastY.element
                // Only a step over 5 pixels on either axis moves the view and resets the anchor,
                // so small steps add up: a move of 3 and then 3 more gives dx 6, and the view
                // jumps 6.
                if (kotlin.math.abs(dx) > 5 || kotlin.math.abs(dy) > 5) {
                    v.translationX += dx
                    v.translationY += dy
                    lastX.element = event.rawX
                    lastY.element = event.rawY
                    moved.element = true
                }
            }
            MotionEvent.ACTION_UP -> {
                if (!moved.element) {
                    // Fires only when no move since ACTION_DOWN has passed the threshold.
                    v.performClick()
                }
            }
        }
        // Returning true consumes every event, so later MOVE and UP events keep arriving.
        return true
    }
}
