package app.ui.edit

import app.ralriza.RalriZaInfoLoader
import explore.config.RalriZaBean

/** A finished package download: drops it from the progress map and tells the listeners. */
class StickerDownloadCallback(private val loader: RalriZaInfoLoader) : ActionConsumer {
    override fun accept(value: Any?) {
        val id = (value as RalriZaBean).packageId
        val state = loader.config.progressState
        state.progressMap.remove(id)
        for (listener in ArrayList(state.listeners)) listener?.onComplete(id)
    }
}
