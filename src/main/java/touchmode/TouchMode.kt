package touchmode

/**
 * The preview touch operation GLTouchManager binds. PreviewTouchHandler finds the mode again by
 * code; TouchUtils.snapToHandle and PreviewTouchHandler branch on the ordinal (CircleWithDots 2:
 * edge handles, Crop 9: corner handles; Circle, CircleWithDots take every touch).
 */
enum class TouchMode {
    None,
    Circle,
    CircleWithDots,
    Hip,
    HipCircle,
    EFFECT,
    FacePoint,
    ColorPicker,
    Mask,
    Crop,
    DETACH,
    RectangleDOT,
    Lite,
    LayerItem,
    EnhanceCompare,

    /** The AI expand page's frame tool (sollelia.CropView). */
    EXPAND,

    /** The manual body tools' slim band (sollelia.ScopeMaskTouch). */
    Slim,

    /** The manual body tools' two breast circles (sollelia.MirrorOverlay). */
    Breasts;

    val code: Int
        get() = ordinal

    // Java callers (GLTouchManager) read it as a field
    @JvmField
    val value: Int = ordinal
}
