package event

/** Asks for the help (guide) with these keys; it is a ShowGuideEvent under this name. */
class ShowHelpEvent(primary: Int, secondary: Int) : ShowGuideEvent(primary, secondary)
