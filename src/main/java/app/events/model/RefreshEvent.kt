package app.events.model

/** Asks for a refresh. */
class RefreshEvent(val refresh: Boolean)
