/*
 * Writes one log line, tagged AreaPointPlacement, that describes a placement result. logResult
 * maps the chosen center into view space through the viewport and matrix, and derives the delete
 * point from that center and the direction. It turns the nullable ratios into percent text, so
 * values that are absent print as n/a. Placement and PartialPlacement carry a chosen center and
 * direction, together with the scores of the center and of the direction.
 */
package midaza.areaplacement

import android.graphics.Matrix
import app.graphics.overlay.GeometryUtils
import app.graphics.overlay.ViewportState
import app.util2.AppLogger
import mathutil.roundFloatToInt
import midaza.areaplacement.AreaPlacement.DirectionEvaluation
import selective.DeleteDirection
import selective.NormalizedPoint
import selective.SelectiveItemKey

object AreaPointLogger {

    /**
     * center, direction and the nullable scores may be null when nothing was placed; each one then
     * logs as null or as none.
     */
    fun logResult(strategy: String,
                  region: String,
                  selectiveKey: SelectiveItemKey,
                  centerCount: Int,
                  evaluatedReachableCenters: Int,
                  evaluatedReachableDirectionOptions: Int,
                  center: NormalizedPoint?,
                  centerIndex: Int?,
                  centerAvailableRatio: Float?,
                  centerFullyVisible: Boolean?,
                  centerAvoidsHitBounds: Boolean?,
                  direction: DeleteDirection?,
                  directionEvaluation: DirectionEvaluation?,
                  scale: Float,
                  matrix: Matrix,
                  viewport: ViewportState) {
        // Null when no center was chosen, and deleteCenterInView then stays null as well.
        val centerInView = center?.let { viewport.mapToPoint(it, matrix) }
        // Point in the given direction from the center; the distance is scaled by the matrix.
        val deleteCenterInView =
            if (centerInView == null || direction == null) null
            else GeometryUtils.pointAtDirection(
                centerInView.x,
                centerInView.y,
                ViewportState.matrixScale(matrix, FloatArray(2)) * (viewport.baseRadius * scale * viewport.radiusFactor),
                direction,
            )
        // Prints a one-based position, so index 0 of 5 centers becomes 1/5; a null index prints
        // none.
        val centerIndexText = centerIndex?.let { "${it + 1}/$centerCount" } ?: "none"
        val centerAvailableText = centerAvailableRatio.formatPercent()
        val deleteAvailableText = directionEvaluation?.availableRatio.formatPercent()
        val deleteVisibleText = directionEvaluation?.visibleRatio.formatPercent()
        AppLogger.log(
            4,
            "AreaPointPlacement",
            "phase=result strategy=$strategy region=$region id=${selectiveKey.id} " +
                    "evaluatedReachableCenters=$evaluatedReachableCenters " +
                    "evaluatedReachableDirectionOptions=$evaluatedReachableDirectionOptions " +
                    "centerIndex=$centerIndexText center=$center centerInView=$centerInView centerAvailable=$centerAvailableText " +
                    "centerFullyVisible=$centerFullyVisible centerAvoidsHitBounds=$centerAvoidsHitBounds " +
                    "direction=$direction deleteCenterInView=$deleteCenterInView deleteAvailable=$deleteAvailableText " +
                    "deleteVisible=$deleteVisibleText deleteFullyVisible=${directionEvaluation?.isFullyVisible} " +
                    "deleteAvoidsOtherAreas=${directionEvaluation?.avoidsOtherAreaPoints}"
        )
    }

    /**
     * Maps null to n/a; otherwise it scales the fraction by 100 and rounds with roundFloatToInt,
     * so 0.456 becomes 45.6 before the rounding.
     */
    private fun Float?.formatPercent(): String {
        if (this == null) return "n/a"
        return "${roundFloatToInt(this * 100f)}%"
    }

    data class Placement(
        val center: NormalizedPoint,
        val deleteDirection: DeleteDirection,
    )

    /**
     * Bundles the center's own scores and the evaluation of the chosen direction, so both can be
     * handed on as one value.
     */
    data class PartialPlacement(
        val placement: Placement,
        val centerAvailableRatio: Float,
        val isCenterFullyVisible: Boolean,
        val isCenterAvoidingHitBounds: Boolean,
        val directionEvaluation: DirectionEvaluation,
        val centerPriorityIndex: Int,
    )
}
