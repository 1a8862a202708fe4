package app.events.model

/** The preview was requested (share or promo). */
class PreviewEvent
