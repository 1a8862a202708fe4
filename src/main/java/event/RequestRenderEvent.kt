package event

/** Asks the editor screen to render; a full render goes through the viewport render. */
class RequestRenderEvent(val isFullRender: Boolean)
