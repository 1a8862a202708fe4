/*
 * Adapts an AreaPlacementCalculator into a point function that returns its calculate result.
 */
package sollelia

import selective.NormalizedPoint

class ReceiverFunction(private val receiver:AreaPlacementCalculator) : (NormalizedPoint) -> Any {
    override fun invoke(point: NormalizedPoint): Any {
        return receiver.calculate(point)
    }
}
