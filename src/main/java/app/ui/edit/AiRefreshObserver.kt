package app.ui.edit

import app.editor.EventLogger

/** The editor asks for a refresh (true): the cartoon page draws the frame again and re-places its watermark badge. */
class AiRefreshObserver(private val fragment: AiCartoonEditFragment) : (Boolean?) -> Unit {
    override fun invoke(value: Boolean?) {
        if (value != true) return
        EventLogger.requestRender(false, null)
        fragment.updateWatermarkPosition()
    }
}
