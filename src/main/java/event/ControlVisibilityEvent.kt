package event

/** Shows or hides the editor's control layout. */
class ControlVisibilityEvent(val visible: Boolean)
