package app.events.model

/** A cloud expand result arrived. */
class CloudExpandEvent
