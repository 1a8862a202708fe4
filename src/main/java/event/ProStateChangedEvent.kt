package event

/** The Pro state may have changed; subscribers read it again. */
open class ProStateChangedEvent
