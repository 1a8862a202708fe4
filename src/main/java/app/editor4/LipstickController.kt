/*
 * Applies a lipstick material choice by wrapping the feature, all resource names and the lightness
 * in a LightnessCallback, passing it to undoCallback and then asking for an editor refresh.
 */
package app.editor4

import app.editor.EventLogger
import app.events.EventBus
import logging.Logger2

class LipstickController : BaseEditController() {

    fun setMaterialResource(
        materialFeature: String,
        materialRes: String,
        materialClosedRes: String,
        materialOverlayRes: String?,
        materialOverlayClosedRes: String?,
        lightness: Int
    ) {
        Logger2.log(3, "MakeupLipstickController",
            "setMaterialResource materialRes:" + materialRes +
                " materialOverlayRes:" + materialOverlayRes
        )
        var lightnesscallback = LightnessCallback(this,materialFeature, materialRes, materialClosedRes, materialOverlayRes, materialOverlayClosedRes, lightness)
        // The refresh is posted right after the callback is handed over, and the material change
        // itself is left to the LightnessCallback.
        undoCallback.invoke(lightnesscallback)
        EventLogger.refresh(true, EventBus.getInstance())

    }
}
