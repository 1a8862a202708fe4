package event

/** A makeup tab was selected (tab position; fromUser when the user picked it). */
class TabChangedEvent(val tab: Int, val fromUser: Boolean)
