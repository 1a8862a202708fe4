package app.events.model

import event.MatrixAnimationEvent

/** The container moves to a focus point; values is the target transform (tx, ty, scale). */
class ContainerFocusEvent(val values: FloatArray) : MatrixAnimationEvent(values)
