package event

/**
 * Asks the hair page to animate the container's transform to values (tx, ty, scale); a silent
 * one does not report transformDone when it ends.
 */
class ContainerTransformEvent(val values: FloatArray, val silent: Boolean = false)
