package selective

/**
 * Side of an area's circle where its delete button sits, counter-clockwise on screen from RIGHT
 * (TOP is negative y). code is the value stored with an area.
 */
enum class DeleteDirection {
    RIGHT, RIGHT_TOP, TOP, LEFT_TOP, LEFT, LEFT_BOTTOM, BOTTOM, RIGHT_BOTTOM;

    val code: Int get() = ordinal
}
