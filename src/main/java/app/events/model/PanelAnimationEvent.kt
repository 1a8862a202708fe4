package app.events.model

/** Animates the panel: shown or hidden, heights, target height, transform and duration. */
class PanelAnimationEvent(
    val show: Boolean,
    val from: Number,
    val to: Number,
    val target: Number,
    val matrix: Any?,
    val duration: Long,
)
