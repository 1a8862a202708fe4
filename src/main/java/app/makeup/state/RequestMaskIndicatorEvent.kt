/*
 * Carries a nullable bitmap with a duration that defaults to 800.
 */
package app.makeup.state

import android.graphics.Bitmap

data class RequestMaskIndicatorEvent(
    val bitmap: Bitmap?,
    val duration: Long = 800L
)
