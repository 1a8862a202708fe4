package app.events.model

/** Shows or hides the face mesh panel, animating between heights with the given transform. */
class FaceMeshShowRequest(
    val show: Boolean,
    val from: Number,
    val to: Number,
    val target: Number,
    val matrix: Any?,
    val duration: Long,
)
