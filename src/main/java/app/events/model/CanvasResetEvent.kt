package app.events.model

/** The canvas was reset. */
class CanvasResetEvent(val value: Float, val kind: Int)
