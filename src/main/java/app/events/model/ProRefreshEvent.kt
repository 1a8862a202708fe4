package app.events.model

/** The Pro state should be refreshed. */
class ProRefreshEvent
