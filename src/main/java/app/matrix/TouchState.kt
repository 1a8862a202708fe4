package app.matrix

import android.view.MotionEvent

/** The last touch on the body page's preview; cleared on ClearTouchEvent. */
object TouchState {
    @JvmField
    var lastTouchEvent: MotionEvent? = null
}
