/*
 * Overrides the abstract touch callbacks and the draw, onTouchEvent and onRelease hooks with empty
 * bodies, giving a tool that ignores input and draws nothing.
 */
package sollelia

import android.graphics.Canvas
import android.graphics.PointF
import selective.SelectiveStyle

class NoOpTouchTool : TouchTool() {
    override fun onTouchDown(point: PointF, x: Float, y: Float, mouseX: Float, mouseY: Float) {}
    override fun onTouchMove(point: PointF, x: Float, y: Float) {}
    override fun draw(canvas: Canvas) {}
    override fun onTouchEvent(item: SelectiveStyle?) {}
    override fun onRelease() {}
}
