package app.render

/** The preview's render mode; the outline page resets it to 0 (normal) before saving. */
object RenderSettings {
    @JvmStatic
    var currentMode = 0

    @JvmStatic
    fun setMode(mode: Int) {
        currentMode = mode
    }
}
