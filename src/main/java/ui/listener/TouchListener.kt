/*
 * Five touch callbacks: four take no arguments, and onTouch receives the view and its MotionEvent.
 */
package ui.listener

import android.view.MotionEvent
import android.view.View

interface TouchListener {
    fun onStart()
    fun onStop()
    fun onReset()
    fun onCancel()
    fun onTouch(view: View, event: MotionEvent)
}
