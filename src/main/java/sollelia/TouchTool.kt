/*
 * Base for touch tools: it holds transparent default idle and active colours and an anti-aliased
 * stroke paint for subclasses to draw with. It declares empty hooks that subclasses may override
 * and requires onTouchDown and onTouchMove. dispatchTouch chooses between those two by the ordinal
 * of the inherited state, so the declaration order of that enum decides which one is called.
 */
package sollelia

import android.graphics.Color
import android.graphics.Paint
import android.graphics.PointF
import app.editor.adapter.PaintItemTypeResolver
import midaza.bodyeditor.faceapp.R

abstract class TouchTool : BaseView() {

    /**
     * Both colours default to fully transparent until a subclass sets them.
     */
    var idleColor: Int = Color.parseColor("#00000000")
    var activeColor: Int = Color.parseColor("#00000000")
    /**
     * One stroke-style paint per tool; subclasses set its colour and width before each draw.
     */
    val strokePaint: Paint = PaintItemTypeResolver.createAntiAliasPaint(true).apply {
        style = Paint.Style.STROKE
    }

    init {
        BaseView.getAppContext().resources.getDimension(R.dimen.dp_10)
    }

    open fun onTouchMoveAt(point: PointF, x: Float, y: Float) {}

    open fun onTouchPress(point: PointF, x: Float, y: Float) {}

    open fun onTouchHover(point: PointF, x: Float, y: Float) {}

    open fun onScroll(dx: Float, dy: Float) = Unit

    open fun dispatchTouch(
        action: Int,
        point: PointF,
        prevToCurDis: Float,
        curMoveDis: Float,
        mouseX: Float,
        mouseY: Float,
        deltaX: Float,
        deltaY: Float
    ) {
        // Routes by the current touch widget state
        when (state.ordinal) {
            0 -> onTouchDown(point, prevToCurDis, curMoveDis, mouseX, mouseY)
            3 -> onTouchMove(point, prevToCurDis, curMoveDis)

            else -> Unit
        }
    }

    open fun onTouchReleaseAt(point: PointF, x: Float, y: Float) = Unit
    open fun onPointUp(currentPointIndex: Int) = Unit
    open fun onScale(scale: Float) = Unit
    open fun onLayerChanged(point: PointF, isCanceled: Boolean) {}
    /**
     * BodyContourSolleLia is the only type that is neither draggable nor adjustable unless a
     * subclass overrides this.
     */
    open fun isInteractive(): Boolean = this !is BodyContourSolleLia
    open fun isAdjustable(): Boolean = this !is BodyContourSolleLia

    abstract fun onTouchDown(
        point: PointF,
        x: Float,
        y: Float,
        mouseX: Float,
        mouseY: Float
    )

    abstract fun onTouchMove(point: PointF, x: Float, y: Float)
}
