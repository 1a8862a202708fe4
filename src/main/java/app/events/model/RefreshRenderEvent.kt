package app.events.model

import event.RequestRenderEvent

/** Asks for a render; true also recomputes the viewport. */
class RefreshRenderEvent(refresh: Boolean) : RequestRenderEvent(refresh)
