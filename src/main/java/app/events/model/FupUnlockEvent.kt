package app.events.model

/** The free-use unlock was granted. */
class FupUnlockEvent
