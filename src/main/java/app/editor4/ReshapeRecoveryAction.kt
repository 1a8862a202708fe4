/*
 * Deferred action for the 5004 drag. When invoked, it sets the current layer's reshape property to
 * type 4 between the start and end points, with no bloat, no input matrix and the given history
 * flag. It does nothing if there is no current item or it lacks a reshape property.
 */
package app.editor4

import kotlin.jvm.internal.Ref

class ReshapeRecoveryAction(
    val controller: ReshapeController,
    val startX: Float,
    val startY: Float,
    val endX: Float,
    val endY: Float,
    val angle: Ref.FloatRef,
    val addToHistory: Boolean
) : Function0<Unit> {

    override fun invoke() {
        val currentItem = this.controller.getCurrentItem()
        if (currentItem != null) {
            val reshapeProperty = currentItem.border

            if (reshapeProperty != null) {
                reshapeProperty.reshapeType = 4
                reshapeProperty.setStartPoint(this.startX, this.startY)
                reshapeProperty.setNowPoint(this.endX, this.endY)
                // The angle is read from the shared FloatRef at invoke time and scaled to 60%, so
                // 10 gives 6.
                reshapeProperty.radius = this.angle.element * 0.6f
                reshapeProperty.setBloatScale(0.0f)
                reshapeProperty.useInput = false
                reshapeProperty.setAddToHistory(this.addToHistory)
            }
        }
    }
}
