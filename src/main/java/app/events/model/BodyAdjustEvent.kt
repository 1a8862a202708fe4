package app.events.model

/** A body adjust value changed. */
class BodyAdjustEvent(val value: Float)
