/*
 * Menu item for an adjustment slider, with two selection flags, an indicator flag and a disabled
 * flag. convertProgress calls normalize with 1.0 and 0.0 for ids 16003, 16004 and 16005, or for
 * those crop types. In every other case it uses 0.0 and 100.0. On save, it writes the raw progress
 * into CropState's value map.
 */
package app.collage

import crop.CropState
import app.compare.CompareMode
import app.itemtype.EditLevel
import app.itemtype.EditMode
import app.menu.FeatureMenuItem

class IntensityMenuItem(
    id: Int,
    textRes: Int,
    viewType: EditMode,
    menuType: CompareMode,
    iconRes: Int
) : FeatureMenuItem(
    id,
    textRes,
    viewType,
    EditLevel.Level1,
    menuType,
    iconRes,
    0,
    0
) {
    /**
     * onClick clears both selection flags but leaves showIndicator and disabled as they are.
     */
    var isSelectedOne = false
    var isSelectedTwo = false
    var showIndicator = false
    /** A disabled row is drawn faded and takes no clicks. */
    var disabled = false

    constructor(id: Int, textRes: Int, menuType: CompareMode, iconRes: Int) :
            this(id, textRes, EditMode.ResTextMinor, menuType, iconRes)

    override fun onClick() {
        isSelectedTwo = false
        isSelectedOne = false
    }

    // items without their own id fall back to the currently selected adjustment
    fun convertProgress(progress: Float, save: Boolean): Float {
        // itemId is the key for the save step below. The else branch rewrites it to the current
        // crop type only for 16003–16005, so progress is stored under that adjustment.
        var itemId = id
        val result: Float
        when (itemId) {
            16003 -> result = normalize(progress, 1.0f, 0.0f)
            16004 -> result = normalize(progress, 1.0f, 0.0f)
            16005 -> result = normalize(progress, 1.0f, 0.0f)
            else -> when (CropState.getInstance().currentType) {
                16003 -> {
                    result = normalize(progress, 1.0f, 0.0f)
                    itemId = 16003
                }
                16004 -> {
                    result = normalize(progress, 1.0f, 0.0f)
                    itemId = 16004
                }
                16005 -> {
                    result = normalize(progress, 1.0f, 0.0f)
                    itemId = 16005
                }
                else -> result = normalize(progress, 0.0f, 100.0f)
            }
        }
        if (save) {
            val cache = CropState.getInstance()
            // Only keys already in the map are updated, so an unknown itemId is never added. The
            // raw progress is stored, not the normalized result.
            if (cache.values.containsKey(itemId)) {
                cache.values[itemId] = progress
            }
        }
        return result
    }

    companion object {
        @JvmStatic
        fun formatDegrees(value: Float): String {
            // toInt truncates toward zero: 12.9 gives "12°" and -3.7 gives "-3°".
            return "${value.toInt()}\u00b0"
        }
    }

    // minWidth holds the id.
    val id: Int get() = minWidth
}
