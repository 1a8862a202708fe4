/*
 * Reads and writes the per-region touch-up strengths on the current layer's lut. The index field
 * decides which region a slider value goes to.
 */
package app.editor4

import beauty.filter.TouchUpProperty
import app.editor.EventLogger
import app.events.EventBus

/**
 * 颜色调整控制器
 */
class ColorAdjustController : BaseEditController() {

    /**
     * Selects the strength that applyColorAdjust writes: 0 forehead up to 6 chin. Any other value
     * writes nothing but still posts the event.
     */
    var index: Int = 0

    /**
     * 获取颜色调整属性
     * @return 颜色调整属性
     */
    fun getColorAdjustProperty(): TouchUpProperty {
        // Without a layer or lut, a fresh TouchUpProperty is returned, so edits made to it stay
        // off every layer.
        return getCurrentItem()?.lut?.touchUpProperty ?: TouchUpProperty()
    }

    /**
     * 应用颜色调整
     * @param value 调整数值
     */
    fun applyColorAdjust(value: Float, isPreview: Boolean, isApplyAll: Boolean) {
        // For example, index 3 with value 0.4 sets cheeksStrength to 0.4. A missing layer or lut
        // makes the write a no-op.
        when (index) {
            0 -> getCurrentItem()?.lut?.touchUpProperty?.foreheadStrength = value
            1 -> getCurrentItem()?.lut?.touchUpProperty?.eyebrowsStrength = value
            2 -> getCurrentItem()?.lut?.touchUpProperty?.eyeStrength = value
            3 -> getCurrentItem()?.lut?.touchUpProperty?.cheeksStrength = value
            4 -> getCurrentItem()?.lut?.touchUpProperty?.noseStrength = value
            5 -> getCurrentItem()?.lut?.touchUpProperty?.mouthStrength = value
            6 -> getCurrentItem()?.lut?.touchUpProperty?.chinStrength = value
        }
        // Posted on every call, even when no field was written.
        EventLogger.post(true, EventBus.getInstance())
    }
}
