package app.events.model

import event.TransformAnimationEvent

/**
 * Animates the cutout panel: shown (forward) or hidden, base and target heights, the final
 * height (the snapshot's colorIndex), the transform (source colour) and the duration. It is the
 * editor's TransformAnimationEvent under this name.
 */
class CutoutEvent(
    show: Boolean,
    width: Number,
    height: Number,
    colorIndex: Number,
    sourceColor: Any?,
    duration: Long,
) : TransformAnimationEvent(show, width.toInt(), height.toInt(), colorIndex.toInt(), sourceColor, duration)
