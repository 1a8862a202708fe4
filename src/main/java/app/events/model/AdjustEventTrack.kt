package app.events.model

/** An adjust ratio changed. */
class AdjustEventTrack(val ratio: Float, val animate: Boolean, val fromUser: Boolean)
