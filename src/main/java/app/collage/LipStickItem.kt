package app.collage

import app.menu.BaseMenuItem
import app.compare.CompareMode
import app.itemtype.EditLevel
import app.itemtype.EditMode
import com.alnolix.midaza.data.itembean.lipstick.LipStickDisplayConfig

/**
 * Menu entry fixed to ResTextMinor edit mode at Level1. The three numeric base arguments are
 * always 0; only the name, compare mode and feature keys vary.
 */
class LipStickItem(
    name: String,
    menuType: CompareMode = CompareMode.NoChange,
    featureGroup: String,
    featureItem: String,
    featureUnlock: String
) : BaseMenuItem(
    0,
    0,
    name,
    EditMode.ResTextMinor,
    EditLevel.Level1,
    menuType,
    0,
    groupFeature = featureGroup,
    itemFeature = featureItem,
    unLockFeature = featureUnlock
) {
    var color = "#00000000"
    var strength: Int = 3
    val size = 80f
    var text: String = ""
    val displayConfig = LipStickDisplayConfig()
    val paletteState by lazy(LayerState(this))
    val shineState by lazy(AIEditEnhanceFragment(this))
    val textureState by lazy(ThumbnailSupplier(this, 0))
    val canvasProv by lazy(GroupNameGetter(this))
    val colorState by lazy(GradientColorsGetter(this))
    val sizeState by lazy(PaddingOrFragmentResult(this, 0))
    /**
     * isEnabled reads this delegate, so after the first access it returns the cached value and is
     * never recomputed.
     */
    val enabledState: Boolean by lazy(FirstItemOrSetFlag(this, 0))
    val alphaState by lazy(LastItemOrClearFlag(this, 0))
    val isEnabled: Boolean get() = enabledState

}
