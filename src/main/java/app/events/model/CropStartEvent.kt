package app.events.model

/** A crop gesture started. */
class CropStartEvent
