package app.events.model

/** The area adjustments were reset. */
class AreaResetEvent(val reset: Boolean)
