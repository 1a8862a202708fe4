package app.events.model

/** Loading started (true) or ended (false). */
class LoadingStateEvent(val loading: Boolean)
