package app.events.model

/** A crop ratio was chosen. */
class CropRatioEvent(val ratio: Any?)
