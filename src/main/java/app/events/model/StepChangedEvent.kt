package app.events.model

/** The step (scale) changed. */
class StepChangedEvent(val scale: Float, val animate: Boolean, val fromUser: Boolean)
