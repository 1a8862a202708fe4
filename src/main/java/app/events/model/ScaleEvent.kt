package app.events.model

/** The scale changed. */
class ScaleEvent(val scale: Float, val animate: Boolean, val fromUser: Boolean)
