package event

/**
 * Asks the editor screen to show a guide: primary and secondary are the guide keys
 * ("guide_primary_key", "guide_secondary_key"). Posted under another name too (ProgressEvent),
 * which reaches the same subscriber.
 */
open class ShowGuideEvent(val primary: Int, val secondary: Int)
