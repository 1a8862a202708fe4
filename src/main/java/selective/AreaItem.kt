/*
 * Holds a rectangular area and its center, movable unless cleared.
 */
package selective

import android.graphics.PointF
import android.graphics.RectF

class AreaItem : SelectiveStyle() {
    val area = RectF()
    val center = PointF()
    var movable = true
}
