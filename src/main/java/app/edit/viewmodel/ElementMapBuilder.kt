package app.edit.viewmodel

import app.callback.RenderCallback
import app.gl.GlUtils
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonObject

// map holds either the backing LinkedHashMap (builder use) or the owning view model (callback use)
class ElementMapBuilder(
    private val map: Any,
) : RenderCallback {
    /**
     * The no-arg form is the builder. Only this form may call toJsonObject or put2.
     */
    constructor() : this(map = LinkedHashMap<String, JsonElement>())
    override fun onFinished() {
    }
    @Suppress("UNCHECKED_CAST")
    fun toJsonObject(): JsonObject {
        return JsonObject(map as LinkedHashMap<String, JsonElement>)
    }
    @Suppress("UNCHECKED_CAST")
    fun put2(key: String, element: JsonElement): JsonElement? {
        return (map as LinkedHashMap<String, JsonElement>).put(key, element)
    }
    /**
     * Callback form only: map must be a RetouchViewModel, or the cast throws. Item 1's GL
     * resources are released before the save check.
     */
    override fun onStateChanged(dirty: Boolean, force: Boolean) {
        val viewModel = map as RetouchViewModel
        GlUtils.release(viewModel.retouchSettings.getTextureInfo(1))
        viewModel.runPostSaveCheck()
        viewModel.showDialog.postValue(true)
    }
}
