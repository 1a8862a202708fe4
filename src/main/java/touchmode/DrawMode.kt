package touchmode

/**
 * What the GL touch view draws. GLTouchManager.setMode branches on the ordinal: 1 attaches the doodle
 * handler, 2 and 3 detach it and pick a mask touch handler.
 */
enum class DrawMode {
    None,
    Doodle,
    Mask,
    MultiMask
}
