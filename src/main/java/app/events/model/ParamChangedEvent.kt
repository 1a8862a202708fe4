package app.events.model

import event.ProStateChangedEvent

/**
 * The Pro state or parameters changed; subscribers refresh their Pro badges and items. It is a
 * ProStateChangedEvent, so the editor screen reloads the Pro state too.
 */
class ParamChangedEvent : ProStateChangedEvent()
