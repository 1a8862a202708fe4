package app.events.model

/** A progress or step change from start to end. */
class ProgressEvent(val start: Int, val end: Int)
