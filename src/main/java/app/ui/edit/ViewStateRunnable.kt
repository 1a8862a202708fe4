package app.ui.edit

import com.alnolix.midaza.widget.gl_touch.GLTouchManager

/** Run on the main thread by BaseEditFragment3.postTouchState: turns touch on the preview on or off. */
class ViewStateRunnable(private val show: Boolean) : () -> Unit {
    override fun invoke() {
        GLTouchManager.getInstance().setTouchEnabled(show)
    }
}
