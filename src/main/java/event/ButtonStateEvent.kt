package event

/** The editor's action buttons: whether they are enabled and whether they are shown. */
class ButtonStateEvent(val isEnabled: Boolean, val isVisible: Boolean)
