package app.events.model

/** An unlock to Pro was requested; from says where. */
class ProUnlockEvent(val from: String?)
