/*
 * A touch tool that ignores all input and draws nothing.
 */
package sollelia

import android.graphics.Canvas
import selective.SelectiveStyle

class BlankTool : MaskTouchBase() {
    override fun onTouchEvent(v: SelectiveStyle?) {
    }

    override fun draw(canvas: Canvas) {
    }
}
