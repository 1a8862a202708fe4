package app.events.model

/** Asks for a refresh; value is what the sender passes with it (a flag or a code). */
class RefreshEvent(val value: Any?)
