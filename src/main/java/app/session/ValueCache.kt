package app.session

import app.history.CommandHistoryManager
import app.ai.task.RefineTaskProcessor
import com.alnolix.midaza.AppApplication

class ValueCache() {
    val store = RefineTaskProcessor()
    var initialized = false
    var cachedValue: String? = null

    /**
     * Tries the cached value, then the current step's first-layer asset path, then the container's
     * first layer. An empty string counts as missing, and a null result is cached too.
     */
    fun resolveValue(): String? {
        var v = cachedValue.takeUnless { it.isNullOrEmpty() }
        if (v == null) {
            val saved = CommandHistoryManager.getInstance().currentStep?.container?.firstLayer?.assetPath
            v = saved
        }
        if (v.isNullOrEmpty()) {
            val mainLayer = CommandHistoryManager.getInstance(AppApplication.appContext).container.firstLayer
            if (mainLayer != null) {
                v = mainLayer.assetPath
            }
        }
        cachedValue = v
        return v
    }
}
