package app.events.model

/** The edit was saved. */
class SaveEvent
