package touchmode

/**
 * The doodle shape ShapeTouchHandler puts under the finger. GLTouchManager passes value, and
 * applyMode finds the mode again by code and picks its tool by ordinal: BlankTool,
 * DoodleRetouchOperation, MakeupDoodleTool, DoodleTouchHandler, EditableDoodleLayer,
 * PatchTouchHandler, GestureHandler, MakeupDoodleOperation, MosaicTouchHandler.
 */
enum class GestureMode {
    None,
    Retouch,
    MakeUp,
    BgBlur,
    AutoRemoveEdit,
    Patch,
    Gesture,
    MakeupOperation,
    Mosaic;

    val code: Int
        get() = ordinal

    // Java callers (GLTouchManager) read it as a field
    @JvmField
    val value: Int = ordinal
}
