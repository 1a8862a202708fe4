package app.events.model

/** An expand step finished. */
class ExpandEvent
