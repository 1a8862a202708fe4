package app.util2

/** A listener with no callbacks of its own. */
interface DefaultListener
