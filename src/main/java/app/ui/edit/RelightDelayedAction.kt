package app.ui.edit

import com.alnolix.midaza.widget.gl_touch.GLTouchManager

/** Runs on the relight page after its entry animation; kind 0: the page takes input. */
class RelightDelayedAction(private val fragment: RelightFragment, private val kind: Int) : Runnable {
    override fun run() {
        if (kind == 0 && fragment.isAdded) {
            fragment.markResumed()
            fragment.touchEnabled = true
            GLTouchManager.getInstance().setTouchEnabled(true)
        }
    }
}
