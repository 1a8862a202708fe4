/*
 * Outcome of parsing one image; the three detection flags default to false.
 */
package app.result

data class ImageParseState(
    val success: Boolean,
    val imagePath: String?,
    val hasFace: Boolean = false,
    val hasDetected: Boolean = false,
    val silence: Boolean = false,
)
