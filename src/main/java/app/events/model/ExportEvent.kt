package app.events.model

/** An export was requested; name says which. */
class ExportEvent(val name: String)
