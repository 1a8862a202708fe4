package app.events.model

/** A fragment finished its setup. */
class InitEvent
