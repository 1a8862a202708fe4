/*
 * Fills a BaseTouchHandler slot with empty overrides: taps, detach, layout and scale-rotate moves,
 * touch events and draw all do nothing. Any BaseTouchHandler members it does not override keep
 * their base behavior.
 */
package sollelia

import android.graphics.Canvas
import android.graphics.PointF
import selective.SelectiveStyle

class NoOpTouchHandler : BaseTouchHandler() {
    override fun onDetachTap(p: PointF, x: Float, y: Float) {
    }

    override fun onScaleRotateMove(p: PointF, worldDx: Float, worldDy: Float, x: Float, y: Float) {
    }

    override fun draw(canvas: Canvas) {
    }

    override fun onDetachMove(p: PointF, worldDx: Float, worldDy: Float, x: Float, y: Float) {
    }

    override fun onLayoutMove(p: PointF, worldDx: Float, worldDy: Float, x: Float, y: Float) {
    }

    override fun onTouchEvent(layerItem: SelectiveStyle?) {
    }
}
