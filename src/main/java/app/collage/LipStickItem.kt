/*
 * Lipstick menu entry that gives BaseMenuItem fixed zero ids, ResTextMinor mode, Level1 and
 * NoChange, plus the caller's name and feature strings. It holds a color, strength and text, and a
 * set of lazily computed states built from this item.
 */
package app.collage

import app.menu.BaseMenuItem
import app.compare.CompareMode
import app.itemtype.EditLevel
import app.itemtype.EditMode
import com.alnolix.midaza.data.itembean.lipstick.LipStickDisplayConfig

class LipStickItem(
    val type: Int,
    name: String,
    featureGroup: String,
    featureItem: String,
    featureUnlock: String
) : BaseMenuItem(
    0,
    0,
    name,
    EditMode.ResTextMinor,
    EditLevel.Level1,
    CompareMode.NoChange,
    0,
    groupFeature = featureGroup,
    itemFeature = featureItem,
    unLockFeature = featureUnlock
) {
    /**
     * The default color has zero alpha, so it is fully transparent.
     */
    var color = "#00000000"
    var strength: Int = 3
    val size = 80f
    var text: String = ""
    val displayConfig = LipStickDisplayConfig()
    /**
     * Each state runs its initializer on the first read of value and caches the result; the casts
     * fix the value types that callers read.
     */
    val paletteState = lazy(ItemNameGetter(this)) as Lazy<String>
    val shineState = lazy(GroupNumGetter(this))
    val textureState = lazy(ThumbnailSupplier(this, 0))
    val canvasProv = lazy(GroupNameGetter(this))
    val colorState = lazy(GradientColorsGetter(this)) as Lazy<IntArray?>
    val sizeState = lazy(PaddingOrFragmentResult(this, 0)) as Lazy<IntArray>
    val enabledState = lazy(FirstItemOrSetFlag(this, 0)) as Lazy<Boolean>
    val alphaState = lazy(LastItemOrClearFlag(this, 0)) as Lazy<Boolean>
    /**
     * The first call runs the enabledState initializer, and later calls return the cached result.
     */
    fun isEnabled() = enabledState.value

}
