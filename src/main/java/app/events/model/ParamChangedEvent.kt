package app.events.model

/** The Pro state or parameters changed; subscribers refresh their Pro badges and items. */
class ParamChangedEvent
