package app.events.model

/** Asks for a render refresh. */
class RefreshRenderEvent(val refresh: Boolean)
