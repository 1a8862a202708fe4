package sollelia

/**
 * Touch handler whose state can be flagged stale: [needReset] is set when the page leaving edit
 * mode dropped the layers the handler was drawing on.
 */
abstract class BaseTouchHandler2 : BaseTouchHandler() {
    var needReset = false
}
