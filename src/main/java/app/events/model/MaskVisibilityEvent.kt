package app.events.model

/** Shows or hides the mask. */
class MaskVisibilityEvent(val visible: Boolean)
