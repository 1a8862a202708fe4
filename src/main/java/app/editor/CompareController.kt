package app.editor

import app.events.EventBus
import app.events.model.RefreshRenderEvent
import app.model2.Scene

/** Shows the original textures of a scene's layers while the compare (show original) press lasts. */
class CompareController private constructor() {

    /** Every layer of [scene] draws its original texture while [show] is true; a render is then requested. */
    fun setShowOriginal(scene: Scene?, show: Boolean) {
        val layers = scene?.layers ?: return
        for (layer in layers) {
            layer.showOriginal = show
        }
        EventBus.getInstance().post(RefreshRenderEvent(false))
    }

    companion object {
        private val instance = CompareController()

        @JvmStatic
        fun getInstance(): CompareController = instance
    }
}
