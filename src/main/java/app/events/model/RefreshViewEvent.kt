package app.events.model

import event.RequestRenderEvent

/** Asks for a render of the view; true also recomputes the viewport. */
class RefreshViewEvent(refresh: Boolean) : RequestRenderEvent(refresh)
