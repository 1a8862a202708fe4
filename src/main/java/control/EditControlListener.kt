package control

import android.view.MotionEvent
import android.view.View
import ui.listener.TouchListener

/** The AI edit screen's side of the operation menu: undo, redo, compare and the two menu buttons. */
interface EditControlListener {
    fun onUndo()
    fun onRedo()
    fun onCompareTouch(view: View, motionEvent: MotionEvent)

    /** The operation button. */
    fun onRenderIdle()

    /** The layer button. */
    fun onControlReset()

    companion object {
        /**
         * The menu's control listener for this screen: the undo button calls onStop, redo onCancel,
         * compare onTouch, the layer button onReset and the operation button onStart.
         */
        @JvmStatic
        fun asTouchListener(listener: EditControlListener): TouchListener = object : TouchListener {
            override fun onStart() = listener.onRenderIdle()
            override fun onStop() = listener.onUndo()
            override fun onReset() = listener.onControlReset()
            override fun onCancel() = listener.onRedo()
            override fun onTouch(view: View, event: MotionEvent) = listener.onCompareTouch(view, event)
        }
    }
}
