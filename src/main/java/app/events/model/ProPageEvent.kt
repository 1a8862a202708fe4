package app.events.model

/** Asks for the Pro page. */
class ProPageEvent
