package app.events.model

/** The screen (layout) changed. */
class ScreenChangedEvent
