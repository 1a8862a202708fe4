package app.events.model

/** A background image was chosen; path is its file. */
class BackgroundEvent(val path: String?)
