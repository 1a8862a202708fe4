/*
 * Wraps a drawing block in canvas save and restore, so the block's transform and clip changes are
 * undone afterwards.
 */
package sollelia

import android.graphics.Canvas

class CanvasSaveRestoreBlock : (Canvas, () -> Unit) -> Unit {
    override fun invoke(canvas: Canvas, block: () -> Unit) {
        canvas.save()
        block()
        canvas.restore()
    }
}
