package app.events.model

/** The guide overlay was removed. */
class GuideRemovedEvent
