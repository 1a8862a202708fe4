package processor

import app.removal.MattingRenderer

/**
 * The on-device processors an edit module keeps loaded, by module id (8: remove, whose inpaint
 * engine stays loaded between runs).
 */
object ProcessorPool {
    const val REMOVE = 8

    /** Releases the module's processors; the next run loads them again. */
    @JvmStatic
    fun release(module: Int) {
        if (module == REMOVE) {
            val renderer = MattingRenderer.getInstance()
            renderer.engine.release()
            renderer.ready = false
        }
    }
}
