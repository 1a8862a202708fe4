package app.events.model

import event.MatrixAnimationEvent

/** The container transform returns to the corrected one; values is that transform. */
class ContainerResetEvent(val values: FloatArray) : MatrixAnimationEvent(values)
