/*
 * Wraps an AreaPlacementCalculator as a function value, so each normalized point goes to its
 * evaluatePoint.
 */
package sollelia

import selective.NormalizedPoint

// Bound reference to AreaPlacementCalculator.evaluatePoint.
class MaskFunctionRef(private val receiver: AreaPlacementCalculator) : (NormalizedPoint) -> Any? {

    override fun invoke(p: NormalizedPoint): Any? {
        return receiver.evaluatePoint(p)
    }
}
