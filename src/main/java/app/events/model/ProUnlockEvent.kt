package app.events.model

import event.OpenProEvent

/** An unlock to Pro was requested; it opens the Pro page with from as its source. */
class ProUnlockEvent(from: String?) : OpenProEvent(from ?: "")
