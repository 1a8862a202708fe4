package app.events.model

import event.ShowGuideEvent

/**
 * Asks for the guide (help) of a tool: start is the guide group, end the item within it (or -1).
 * It is the editor's ShowGuideEvent under this name.
 */
class ProgressEvent(val start: Int, val end: Int) : ShowGuideEvent(start, end)
