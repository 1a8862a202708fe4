package app.events.model

/** Asks for a view refresh. */
class RefreshViewEvent(val refresh: Boolean)
