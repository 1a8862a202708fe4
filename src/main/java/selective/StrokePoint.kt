package selective

import android.graphics.PointF

/**
 * One stamp of a doodle stroke: where (mask coordinates), with which brush, and how it is
 * composited (drawType 1 paints, 2 erases; 0, as retouch strokes leave it, lets the brush decide).
 */
class StrokePoint @JvmOverloads constructor(
    @JvmField val point: PointF,
    @JvmField val brush: BrushSettings,
    @JvmField val drawType: Int = 0
)
