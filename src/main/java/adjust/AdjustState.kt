package adjust

/**
 * Which handle a touch handler is dragging: [adjustType] 0 is a vertical edge, 1 a horizontal edge,
 * 2 a corner (or a single scope handle). [right] picks the right (or first) side and [bottom] the
 * bottom (or second) side.
 */
class AdjustState {
    var adjustType = 0
    var right = false
    var bottom = false
}
