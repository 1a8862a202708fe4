package app.editor4

import app.brush.BrushState
import app.collections.ListUtils2
import app.curve.TextureStyles
import app.editor.EventLogger
import app.events.EventBus
import app.ui.view.DimensionUtils
import touch.AiTouchType

class SkinTextureController : BaseEditController() {
    data class TextureStrengths(
        val first: Float,
        val second: Float,
        val third: Float,
    )

    /**
     * Builds the three strengths from the first three control intensities, each passed through
     * normalizeFraction with the range 0 to 100. A missing control counts as intensity 0.
     */
    fun readTextureStrengths(textureStyle: TextureStyles.TextureStyle): TextureStrengths {
        val id = textureStyle.id
        var r = DimensionUtils.normalizeFraction(ListUtils2.getOrNull(0, textureStyle.defaultControlValues)?.intensity ?: 0f, 0f, 100f)
        var g = DimensionUtils.normalizeFraction(ListUtils2.getOrNull(1, textureStyle.defaultControlValues)?.intensity ?: 0f, 0f, 100f)
        var b = DimensionUtils.normalizeFraction(ListUtils2.getOrNull(2, textureStyle.defaultControlValues)?.intensity ?: 0f, 0f, 100f)
        var strengths = TextureStrengths(r, g, b)
        // Values already stored for this style take precedence over the style defaults.
        getStrengthManager()?.run {
            // A slot overrides the defaults only once enabled. A null x, y or pressure keeps the
            // matching default.
            if (getSlot(id)?.enabled == true) {
                r = getSlot(id)?.x ?: r
                g = getSlot(id)?.y ?: g
                b = getSlot(id)?.pressure ?: b
                strengths = TextureStrengths(r, g, b)
            }
        }
        return strengths
    }

    fun getStrengthManager(): BrushState? = getCurrentItem()?.effects

    /** The current layer's texture state (selected style and its strengths); null without a layer. */
    fun getProperty(): TextureProperty? = getStrengthManager()?.let { TextureProperty(it) }

    /** A view of a layer's BrushState as the skin page reads it: the style id and a style's strengths. */
    class TextureProperty(val state: BrushState) {
        var styleId: Int
            get() = state.selected
            set(value) { state.selected = value }

        /** The three strengths stored in the style's slot (x, y, pressure); null outside 0..3. */
        fun findValues(id: Int): TextureStrengths? =
            state.getSlot(id)?.let { TextureStrengths(it.x, it.y, it.pressure) }
    }

    /** The strengths of a style: the stored ones once set, else the style's defaults. */
    fun getValues(style: TextureStyles.TextureStyle): TextureStrengths = readTextureStrengths(style)

    /** The scene being edited. */
    fun getEditItem() = getContainerItem4()

    /**
     * Selects the style and seeds its slot with the computed strengths the first time it is used,
     * so later reads return the stored values.
     */
    fun applyTextureStyle(style: TextureStyles.TextureStyle, notify: Boolean): TextureStrengths {
        val strengths = readTextureStrengths(style)
        getStrengthManager()?.run {
            selected = style.id
            parent = AiTouchType.AI_TOUCH_ACNE_AND_SMOOTH
            val slotControlPoint = getSlot(style.id)
            // Enabled slots are left alone so values already stored survive reselecting the style.
            if (slotControlPoint?.enabled != true) {
                slotControlPoint?.x = strengths.first
                slotControlPoint?.y = strengths.second
                slotControlPoint?.pressure = strengths.third
                slotControlPoint?.enabled = true
            }
        }
        if (notify) {
            EventLogger.post(true, EventBus.getInstance())
        }
        return strengths
    }
}
