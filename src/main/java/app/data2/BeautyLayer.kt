/*
 * Holds one beauty edit step in the history: an offset and order, an optional effect overlay, a
 * style key with intensity and opacity, and an optional hair colour mask. The is… checks sort the
 * step by exact matches on styleKey.
 */
package app.data2

import app.model2.Scene
import explore.config.EffectItem

/**
 * 美妆图层
 */
class BeautyLayer(containerItem: Scene) : ItemState(
    com.google.android.play.core.integrity.EditStepTypes.j, 9, containerItem
) {
    var offsetX: Float = 0.0f
    var offsetY: Float = 0.0f
    var order: Int = 0
    var overlay: EffectItem? = null
    /**
     * Starts as "none", so a new layer counts as a reset until a style is set.
     */
    var styleKey: String = "none"
    var intensity: Float = 0.6f
    var opacity: Float = 0.7f

    /** Hair colour brush mask of this step: its file and colour. */
    var maskPath: String? = null
    var maskColor: Int = 0

    fun hasOverlay(): Boolean = overlay != null

    fun hasColorMask(): Boolean = !maskPath.isNullOrEmpty()

    fun isHairVolume(): Boolean = styleKey == "hairvoluminous"

    /** A step that removed the hair edit ("none"). */
    fun isReset(): Boolean = styleKey == "none"

    fun isHairTexture(): Boolean = styleKey == "mihui"
            || styleKey == "chunjin"
            || styleKey == "jinzong"
            || styleKey == "tiaoran"

    fun isHairLayer(): Boolean = styleKey == "hairpart"

    /**
     * hairvoluminous is in this set and also makes isHairVolume true, so both checks hold for that
     * step.
     */
    fun isHairColorLayer(): Boolean = styleKey == "hairline" || styleKey == "hairsmooth" || styleKey == "hairvoluminous"

    fun isHairStyleLayer(): Boolean = styleKey == "hairstyle-bob"
            || styleKey == "hairstyle-fishtail"
            || styleKey == "haircurly"
            || styleKey == "hairstyle-straight"
}
