package app.message

/**
 * Posted when a step change re-aligned the canvas to a new aspect ratio (width over height).
 */
class AspectRatioEvent(val aspect: Float, val type: Int)
