package event

/** Asks the AI muscle page to open its level-2 (brush) edit panel. */
class EnterAdjustEvent
