package state

/** Base of a touch tool's settings, handed to the touch handler when the tool is bound. */
abstract class ToolState {
    /** The tool takes touches. */
    var enabled = false

    /** The tool draws and reacts to drags. */
    var active = false

    /** 1: drawn through the shared overlay draw listener; any other value: drawn in the view's onDraw. */
    var applyType = 0

    /** Layer the tool works on. */
    var index = 0
}
