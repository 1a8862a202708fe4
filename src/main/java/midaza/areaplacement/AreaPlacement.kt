/*
 * Holds the shared definitions for placing a delete point around an area center: a fixed
 * counter-clockwise list of the eight delete directions, a record of how one direction was scored,
 * and a circle given by a center and a radius.
 */
package midaza.areaplacement

import android.graphics.PointF
import selective.DeleteDirection

object AreaPlacement {
    /** Delete directions, counter-clockwise starting from RIGHT. */
    val directionOrder =
        listOf(DeleteDirection.RIGHT,
               DeleteDirection.RIGHT_TOP,
               DeleteDirection.TOP,
               DeleteDirection.LEFT_TOP,
               DeleteDirection.LEFT,
               DeleteDirection.LEFT_BOTTOM,
               DeleteDirection.BOTTOM,
               DeleteDirection.RIGHT_BOTTOM)

    /**
     * The logger multiplies both ratios by 100 to print them as percents, so they are read as
     * fractions where 1 is the whole.
     */
    data class DirectionEvaluation(
        val direction: DeleteDirection,
        val availableRatio: Float,
        val visibleRatio: Float,
        val isFullyVisible: Boolean,
        val avoidsOtherAreaPoints: Boolean,
        val priorityIndex: Int,
        val isFullyAvailable: Boolean,
    )

    data class ViewCircle(
        val center: PointF,
        val radius: Float,
    )
}
