package helper

import app.editor4.ReshapeController

/**
 * Lambda group: [kind] decides how [target] is cast. 3 writes ReshapeController's bloat (type 3 at
 * the last touch point, radius from its angle, scale from beautyIntensity) as a history step.
 */
class ActivityHelper(private val target: Any, private val kind: Int) : () -> Unit {
    override fun invoke() {
        when (kind) {
            else -> {
                val controller = target as ReshapeController
                controller.getCurrentItem()?.border?.let {
                    it.reshapeType = 3
                    it.setNowPoint(controller.touchPoint.x, controller.touchPoint.y)
                    it.radius = controller.angle
                    it.setBloatScale(controller.beautyIntensity)
                    it.useInput = false
                    it.setAddToHistory(true)
                }
            }
        }
    }
}
