package app.events.model

/** Navigation in the editor changed. */
class NavigationEvent
