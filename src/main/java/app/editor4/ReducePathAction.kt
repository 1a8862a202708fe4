package app.editor4

/**
 * Writes the controller's bloat (type 3 at the last touch point, radius from its angle, scale from
 * beautyIntensity) without adding a history step.
 */
class ReducePathAction(private val controller: ReshapeController) : () -> Unit {
    override fun invoke() {
        controller.getCurrentItem()?.border?.let {
            it.reshapeType = 3
            it.setNowPoint(controller.touchPoint.x, controller.touchPoint.y)
            it.radius = controller.angle
            it.setBloatScale(controller.beautyIntensity)
            it.useInput = false
            it.setAddToHistory(false)
        }
    }
}
