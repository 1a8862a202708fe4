package app.session

import com.alnolix.midaza.widget.gl_touch.GLTouchManager
import doodle.MakeupDoodleTool

/** The AI muscle page's brush (level 2) touch state, read from the doodle tool being touched. */
class TouchState {
    val brushState = BrushState()

    /** Ends a stroke that is still open, so the next touch starts a new one. */
    fun resetBrush() {
        val tool = brushState.tool() ?: return
        tool.drawing = false
        tool.moved = false
    }

    class BrushState {
        fun tool(): MakeupDoodleTool? = GLTouchManager.getInstance().touchData as? MakeupDoodleTool

        /** True once the brush has drawn a stroke on the image. */
        fun hasEdits(): Boolean = tool()?.hasStroke == true
    }
}
