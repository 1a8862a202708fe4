package app.events.model

/** An adjust value changed. */
class AdjustEvent2
