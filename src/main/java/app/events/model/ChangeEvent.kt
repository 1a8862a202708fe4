package app.events.model

/** The first edit of a gesture happened. */
class ChangeEvent
