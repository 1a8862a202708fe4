package event

/** The preview's matrix animation ended. */
class AnimationFinishEvent(val finished: Boolean)
