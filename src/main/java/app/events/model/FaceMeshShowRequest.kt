package app.events.model

import event.TransformAnimationEvent

/**
 * Animates a panel: shown (forward) or hidden, base, target and final heights, the transform to
 * apply and the duration. It is the editor's TransformAnimationEvent under this name.
 */
class FaceMeshShowRequest(
    show: Boolean,
    from: Number,
    to: Number,
    target: Number,
    matrix: Any?,
    duration: Long,
) : TransformAnimationEvent(show, from.toInt(), to.toInt(), target.toInt(), matrix, duration)
