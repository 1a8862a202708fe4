package app.events.model

/** The edit state changed; editing says whether an edit is in progress. */
class EditStateEvent(val editing: Boolean)
