package event

/** Asks the editor screen to render; a full render goes through the viewport render. */
open class RequestRenderEvent(val isFullRender: Boolean)
