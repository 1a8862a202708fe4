package app.events.model

/** The selected position changed. */
class SelectedPositionEvent(val position: Int)
