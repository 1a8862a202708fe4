package app.events.model

/** The purchase state changed. */
class PurchaseStateChangedEvent
