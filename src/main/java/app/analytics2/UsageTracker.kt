package app.analytics2

/**
 * Names of the features used in the current edit (e.g. "Cutout_Detach"); the HashSet drops
 * duplicates.
 */
object UsageTracker {
    val usedFeatures = HashSet<String>()
}
