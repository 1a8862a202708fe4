/*
 * Holds mutable settings for an adjustment overlay (angles, radius, regions, rectangles and
 * points) on top of the inherited colors, with no behavior.
 */
package selective

import android.graphics.RectF
import app.geom.IntSize

class AdjustState : SelectiveStyle() {
    var startAngle = 0f
    var endAngle = 0f
    var radius = 0f
    var count = 0
    var visible = true
    var regions = emptyArray<RectF>()
    var subRegions = emptyArray<RectF>()
    var centerRect = RectF()
    var scopeRect = RectF()
    var startPoint = IntSize(0, 0)
    var endPoint = IntSize(0, 0)
}
