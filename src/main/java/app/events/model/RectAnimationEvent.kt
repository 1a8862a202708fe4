package app.events.model

/** Animates a rect: shown or hidden, rotation and scale values, colour and duration. */
class RectAnimationEvent(
    val show: Boolean,
    val from: Number,
    val to: Number,
    val target: Number,
    val color: Any?,
    val duration: Long,
)
