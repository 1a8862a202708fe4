package selective

import doodle.BrushMode
/**
 * style stays null and scale stays 0 until a caller assigns them.
 */
class PointItem : SelectiveStyle() {
    var style: BrushMode? = null
    var scale = 0f
    /** Brush size as a fraction of the picture (the retouch tabs use 0.18 and 0.23). */
    var size = 0f
}
