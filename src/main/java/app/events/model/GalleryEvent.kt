package app.events.model

/** A gallery change; type 4 sets the fixed padding. */
class GalleryEvent(val type: Int)
