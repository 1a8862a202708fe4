package event

/**
 * Asks the editor screen to animate the preview from one panel height to another, and, with
 * playMatrixAnimation, the image transform to targetMatrixValue. Fragments post it under their
 * own names (FaceMeshRequest); those subclasses reach the same subscriber.
 */
open class RequestInternalEditAnimation(
    val fromHeight: Int,
    val targetHeight: Int,
    val playMatrixAnimation: Boolean,
    val targetMatrixValue: FloatArray?,
)
