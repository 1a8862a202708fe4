package app.events.model

/** Kinds of reset. */
enum class ResetType { DEFAULT }
