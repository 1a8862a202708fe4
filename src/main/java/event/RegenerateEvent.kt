package event

/** Asks the AI muscle page to run the current part again, holding the result until it is confirmed. */
class RegenerateEvent
