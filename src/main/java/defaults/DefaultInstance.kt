package defaults

/** The shared default object that Constants.DEFAULT_INSTANCE holds. */
class DefaultInstance
