package touchmode

/**
 * The mask tool PreviewTouchController puts under the finger: none, the face contour, the body
 * contour or the selective-adjust points. GLTouchManager passes value, and the controller finds the mode again by id.
 */
enum class ToolMode(val id: Int) {
    None(0),
    FaceContour(1),
    BodyContour(2),
    /** The selective-adjust points (PreviewTouchController's fourth tool, AreaPlacementCalculator). */
    AreaPlacement(3);

    val value: Int
        get() = id
}
