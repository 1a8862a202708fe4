package selective

/**
 * What a tap does in the selective-adjust area tool: EDIT selects and moves points, ADD_POINT
 * places a new point.
 */
enum class EditMode {
    EDIT,
    ADD_POINT
}
