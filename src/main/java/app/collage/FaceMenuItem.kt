package app.collage

import app.compare.CompareMode
import app.itemtype.EditLevel
import app.itemtype.EditMode
import app.menu.FeatureMenuItem

/**
 * The flag form fixes ResTextSub, Level2, CompareAndSeekBar and subType 0.
 */
class FaceMenuItem(
    val id: Int,
    textRes: Int,
    viewType: EditMode,
    level: EditLevel,
    menuType: CompareMode,
    iconRes: Int,
    subType: Int,
    style: Int,
    val isLevelFeature: Boolean
) : FeatureMenuItem(
    id,
    textRes,
    viewType,
    level,
    menuType,
    iconRes,
    subType,
    style
) {
    // flag bit 0x80 falls back to the default style
    constructor(id: Int, textRes: Int, iconRes: Int, flags: Int, isLevelFeature: Boolean) : this(
        id,
        textRes,
        EditMode.ResTextSub,
        EditLevel.Level2,
        CompareMode.CompareAndSeekBar,
        iconRes,
        0,
        if ((flags and 0x80) != 0) 0 else 2,
        isLevelFeature
    )

    /**
     * The subtitle is derived from the id, so id 301 gives "Face_301". The setter discards
     * assignments.
     */
    override fun getSubtitle() = "Face_$id"

    override fun setSubtitle(unLockFeature: String) {}

    /** The item needs an unlock for this user (its ad-aware value is not 0). */
    val isLocked: Boolean get() = !isAdAware()

    /** The unlock type shown for the item (its ad-aware value). */
    val unlockType: Int get() = getAdAwareValue()
}
