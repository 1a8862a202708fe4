package app.events.model

/** A colour was picked; restoreLast reapplies the stored last colour instead. */
class ColorSelectedEvent(val color: Int, val restoreLast: Boolean, val showLatest: Boolean)
