package event

/**
 * Asks the editor screen to animate a panel: forward from baseHeight toward targetHeight and
 * finalHeight, or back, applying resultTransProperty, over duration ms. Fragments post it under
 * their own names (PanelAnimationEvent, FaceMeshShowRequest, ...); those subclasses reach the
 * same subscriber.
 */
open class TransformAnimationEvent(
    val forward: Boolean,
    val baseHeight: Int,
    val targetHeight: Int,
    val finalHeight: Int,
    val resultTransProperty: Any?,
    val duration: Long,
)
