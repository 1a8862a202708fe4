package app.events.model

/** Controls were enabled or disabled. */
class EnableStateEvent(val enabled: Boolean)
