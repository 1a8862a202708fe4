package selective

import doodle.BrushMode
/**
 * style stays null and scale stays 0 until a caller assigns them.
 */
class PointItem : SelectiveStyle() {
    var style: BrushMode? = null
    var scale = 0f
}
