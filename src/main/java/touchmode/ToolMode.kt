package touchmode

/**
 * The mask tool PreviewTouchController puts under the finger: none, the face contour or the body
 * contour. GLTouchManager passes value, and the controller finds the mode again by id.
 */
enum class ToolMode(val id: Int) {
    None(0),
    FaceContour(1),
    BodyContour(2);

    val value: Int
        get() = id
}
