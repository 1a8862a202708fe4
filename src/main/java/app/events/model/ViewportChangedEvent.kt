package app.events.model

/** The viewport changed. */
class ViewportChangedEvent
