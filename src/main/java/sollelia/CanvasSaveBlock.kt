/*
 * Runs a drawing block between save and restore, undoing its clip or matrix changes.
 */
package sollelia

import android.graphics.Canvas

class CanvasSaveBlock : ((Canvas, (Canvas) -> Unit) -> Unit) {
    override fun invoke(canvas: Canvas, block: (Canvas) -> Unit) {
        canvas.save()
        block.invoke(canvas)
        canvas.restore()
    }
}
