/*
 * Reacts to brush panel events by updating the active brush's size or opacity, both in the
 * per-mode caches of BrushColorUtils and in the view model's brush settings. An event applies only
 * when the view model is not pending and it targets the current brush mode. Any attached doodle
 * view is reset before the value is stored.
 */
package app.ui.edit

import androidx.lifecycle.Observer
import app.billing.BrushColorUtils
import app.edit.viewmodel.BrushViewModel

/**
 * Applies value changes from the brush panel to the current brush settings.
 */
class ColorValueObserver(
    private val owner: BrushFragment
) : Observer<Any?> {
    override fun onChanged(value: Any?) {
        // A null value is ignored, and any other value that is not a BrushEvent fails this cast.
        val payload = value as BrushViewModel.BrushEvent?
        if (payload != null) {
            val amount = payload.value
            if (!owner.getBrushViewModel().pending && payload.brushMode == owner.getBrushViewModel().brushSettings.brushMode) {
                val v = owner.brushLayerHolder.doodleView
                if (v != null) {
                    v.editState.clearDraft()
                    v.touchState.reset()
                    v.brushRenderer.clearCanvas()
                    v.strokeState.selectedItem = null
                    v.brushSettings = null
                }
                // Ordinal 0 sets the size, ordinal 1 sets the opacity, and any other ordinal
                // throws.
                when (payload.type.ordinal) {
                    0 -> {
                        val settings = owner.getBrushViewModel().brushSettings
                        val key = settings.brushMode
                        // The size is clamped to 20..100, so 150 stores 100 and 5 stores 20.
                        val size = amount.coerceIn(20.0f, 100.0f)
                        BrushColorUtils.brushCache[key] = size
                        settings.sizeLimit = size.coerceIn(20.0f, 100.0f)
                    }
                    1 -> {
                        val settings = owner.getBrushViewModel().brushSettings
                        val key = settings.brushMode
                        // The amount is a percentage: 50 gives 0.5, and 250 is clamped to 1.0.
                        val opacity = (amount / 100.0f).coerceIn(0.0f, 1.0f)
                        BrushColorUtils.brushOpacities[key] = opacity
                        settings.defaultStrength = opacity.coerceIn(0.0f, 1.0f)
                    }
                    else -> throw NoWhenBranchMatchedException()
                }
            }
        }
    }
}
