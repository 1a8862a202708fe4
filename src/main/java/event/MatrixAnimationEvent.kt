package event

/**
 * Asks the editor screen to animate the container's transform to targetMatrix (tx, ty, scale).
 * Posted under other names too (ContainerFocusEvent, ContainerResetEvent), which reach the same
 * subscriber.
 */
open class MatrixAnimationEvent(val targetMatrix: FloatArray)
