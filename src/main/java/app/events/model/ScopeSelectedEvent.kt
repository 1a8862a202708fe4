package app.events.model

/** A body scope was selected. */
class ScopeSelectedEvent(val index: Int)
