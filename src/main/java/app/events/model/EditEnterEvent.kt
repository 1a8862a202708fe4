package app.events.model

/** An edit mode was entered; state is the mode. */
class EditEnterEvent(val state: Int)
