/*
 * Runs a block between canvas save and restore so any transforms and clips it sets are undone
 * afterward.
 */
package sollelia

import android.graphics.Canvas

class CanvasSaveBlock2 : Function2<Canvas, () -> Unit, Unit> {
    override fun invoke(canvas: Canvas, block: () -> Unit) {
        canvas.save()
        block()
        canvas.restore()
    }

}
