package app.events.model

/** Animates the cutout panel: shown or hidden, its size, the colour index and source colour, and the duration. */
class CutoutEvent(
    val show: Boolean,
    val width: Number,
    val height: Number,
    val colorIndex: Any?,
    val sourceColor: Any?,
    val duration: Long,
)
