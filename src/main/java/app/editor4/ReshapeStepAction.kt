/*
 * Deferred action for the 5003 move. When invoked, it sets the current layer's reshape property to
 * type 0 from the drag points and loads the captured step's points as the input matrix with
 * useInput on. It does nothing if there is no current item or it lacks a reshape property.
 */
package app.editor4

import app.data2.PointArrayStep
import kotlin.jvm.internal.Ref

class ReshapeStepAction(
    val controller: ReshapeController,
    val startX: Float,
    val startY: Float,
    val endX: Float,
    val endY: Float,
    val angle: Ref.FloatRef,
    val step: PointArrayStep,
    val addToHistory: Boolean
) : Function0<Unit> {

    override fun invoke() {
        val currentItem = this.controller.getCurrentItem()
        if (currentItem != null) {
            val reshapeProperty = currentItem.border

            if (reshapeProperty != null) {
                reshapeProperty.reshapeType = 0
                reshapeProperty.setStartPoint(this.startX, this.startY)
                reshapeProperty.setNowPoint(this.endX, this.endY)
                // Unlike the recovery action, the angle is used unscaled as the radius.
                reshapeProperty.radius = this.angle.element
                reshapeProperty.setBloatScale(0.0f)
                reshapeProperty.setInputMatrix(step.points)
                reshapeProperty.useInput = true
                reshapeProperty.setAddToHistory(this.addToHistory)
            }
        }
    }
}
