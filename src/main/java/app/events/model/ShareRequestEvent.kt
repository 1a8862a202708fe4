package app.events.model

/** Sharing was requested. */
class ShareRequestEvent
