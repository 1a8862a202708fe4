package app.events.model

/** The output ratio changed. */
class RatioChangedEvent(val ratio: Float, val animate: Boolean, val fromUser: Boolean)
