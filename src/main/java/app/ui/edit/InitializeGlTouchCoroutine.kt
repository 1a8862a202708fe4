/*
 * Places labelled area markers beside their recognised points and then starts the GL touch view.
 * The returned suspend block asks the view model to compute placements through
 * CalculateAreaPlacements, and it initialises the touch view only when that call reports true.
 * CalculateAreaPlacements handles the areas one at a time, checking each against the items already
 * placed and the other areas' current positions. Each new position is written back so that later
 * areas avoid it.
 */
package app.ui.edit

import android.graphics.Matrix
import app.selective.RecognitionState
import kotlinx.coroutines.CoroutineScope
import selective.DeleteDirection
import selective.SelectiveAdjustItem
import selective.SelectiveItemKey
import sollelia.AreaPlacementCalculator

/**
 * Calculates the area placements for the recognized regions and initializes the GL touch view when the
 * view model reports a change. The pending init job is always cleared afterwards.
 */
internal fun initializeGlTouchCoroutine(
    fragment: ActionFragment,
    selection: RecognitionState.Completed,
    placementCalculator: AreaPlacementCalculator
): suspend CoroutineScope.() -> Unit = {
    try {
        val viewModel = fragment.getAreaEditViewModel()
        // Duplicate region types collapse to one entry before placement.
        val regionTypes = selection.regionTypes.toSet()
        val initialized = viewModel.calculatePlacements(regionTypes, CalculateAreaPlacements(placementCalculator))
        if (initialized) {
            fragment.initGlTouchView()
        }
    } finally {
        // Runs in finally, so initJob is cleared even when placement throws or the coroutine is
        // cancelled.
        fragment.initJob = null
    }
}

/**
 * Places every input area next to its recognized points inside the image, avoiding the items that are
 * already placed. Falls back to the raw input when the scale is not usable.
 */
class CalculateAreaPlacements(
    private val receiver: AreaPlacementCalculator
) : (List<AreaPlacementCalculator.InputArea>) -> List<AreaPlacementCalculator.PlacementResult> {

    override fun invoke(
        inputAreas: List<AreaPlacementCalculator.InputArea>
    ): List<AreaPlacementCalculator.PlacementResult> {
        // An empty input returns at once, before any scale is computed.
        if (inputAreas.isEmpty()) {
            return emptyList()
        }
        // One Matrix is shared by every calculatePlacement call in this pass.
        val matrix = Matrix()
        val viewport = receiver.viewport
        val style = receiver.style
        val scale = AreaPlacementCalculator.scaleFor(viewport, style)
        // Rejects an infinite or NaN scale, since NaN fails every comparison, as well as a scale
        // of zero or below. Such a scale sends every area to the fallback at the end.
        if (Math.abs(scale) <= Float.MAX_VALUE && !(scale <= 0.0f)) {
            val placedItems = receiver.placedItems
            // Every area starts as an item at its input center. A direction code that matches no
            // DeleteDirection becomes RIGHT.
            var activeItems = inputAreas.map { area ->
                SelectiveAdjustItem(
                    SelectiveItemKey("Area", area.id),
                    area.label,
                    area.center,
                    scale,
                    false,
                    false,
                    true,
                    true,
                    DeleteDirection.values().firstOrNull { it.code == area.direction } ?: DeleteDirection.RIGHT
                )
            }

            // Order matters here: each area avoids earlier areas at their new centers and later
            // areas at their input centers.
            return inputAreas.map { area ->
                val imageCenters = area.points.asSequence()
                    .filter(receiver::isNormalizedCenterInImage)
                    .distinct()
                    .toList()
                    .takeIf { it.isNotEmpty() }

                // An area with no points inside the image gets no placement and keeps its input
                // center and direction.
                val placement = if (imageCenters != null) {
                    val key = SelectiveItemKey("Area", area.id)
                    val otherItems = activeItems.filter { it.key.id != area.id }
                    AreaPlacementCalculator.calculatePlacement(
                        key,
                        area.label,
                        imageCenters,
                        scale,
                        matrix,
                        placedItems,
                        otherItems,
                        viewport,
                        style
                    )
                } else {
                    null
                }

                val center = placement?.center ?: area.center
                val direction = if (placement != null) placement.deleteDirection.code else area.direction
                // The matching entry is replaced, so later areas see this area's placed center and
                // direction.
                activeItems = activeItems.map { item ->
                    if (item.key.id == area.id) {
                        SelectiveAdjustItem(
                            SelectiveItemKey("Area", area.id),
                            area.label,
                            center,
                            scale,
                            false,
                            false,
                            true,
                            true,
                            DeleteDirection.values().firstOrNull { it.code == direction } ?: DeleteDirection.RIGHT
                        )
                    } else {
                        item
                    }
                }
                AreaPlacementCalculator.PlacementResult(area.id, center, scale, direction)
            }
        }
        // The fallback passes area.radius where the placed results pass the computed scale.
        return inputAreas.map { area ->
            AreaPlacementCalculator.PlacementResult(area.id, area.center, area.radius, area.direction)
        }
    }
}
