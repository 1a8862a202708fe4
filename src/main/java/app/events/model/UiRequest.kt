package app.events.model

/** A request a fragment posts to its UI. */
abstract class UiRequest
