package action

import app.render.RenderSettings

/** Edit actions before a page saves: perform(0) puts the preview back in normal render mode (as the outline page does). */
object EditActionHelper {
    @JvmStatic
    fun perform(mode: Int) {
        RenderSettings.setMode(mode)
    }
}
