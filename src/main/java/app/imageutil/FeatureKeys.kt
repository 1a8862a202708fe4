/*
 * Holds a mutable list of five feature key strings shared app-wide.
 */
package app.imageutil

object FeatureKeys {
    val featureKeys = arrayListOf(
        "skin_detail",
        "remove_advanced",
        "remove_auto",
        "aitouch_tidy", "adjust_area"
    )
}
