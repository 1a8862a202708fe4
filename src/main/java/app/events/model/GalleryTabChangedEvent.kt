package app.events.model

/** The gallery tab changed. */
class GalleryTabChangedEvent
