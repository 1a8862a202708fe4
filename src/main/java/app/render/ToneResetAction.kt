package app.render

import com.alnolix.midaza.widget.gl_touch.GLTouchManager
import doodle.MakeupDoodleTool

/** Render-thread part of the tone page's reset: the foundation strokes drawn so far are cleared. */
class ToneResetAction : () -> Unit {
    override fun invoke() {
        (GLTouchManager.getInstance().doodleCallback?.shape as? MakeupDoodleTool)?.onEnd()
    }
}
