package aimuscle

import app.collage.ToggleGroupMenuItem
import app.locale.LocaleUtils
import app.makeup.state.RequestUnLockInfo
import app.makeup.state.UnlockStyle
import midaza.bodyeditor.faceapp.R

/** The AI muscle body-part tabs: their keys and the unlock tip shown for a locked part. */
object MuscleTabs {
    /** Part id -> tab key, the same keys the muscle params use as humanPart. */
    val tabKeys = mapOf(
        6301 to "body",
        6302 to "abs",
        6303 to "v-line",
        6304 to "pecs",
        6305 to "breasts",
        6306 to "arm",
    )

    /** The unlock type of the part (the menu item's value). */
    fun getTipType(item: ToggleGroupMenuItem): Int = item.value

    /** The unlock tip for a part: type 1 reads "try once" under the part name, others the plain tip. */
    fun createTip(tipType: Int, name: String): RequestUnLockInfo =
        RequestUnLockInfo(
            tipType,
            "ai_muscle",
            "ai_muscle",
            "ai_muscle",
            6003,
            if (tipType == 1) {
                UnlockStyle(unlockTitle = name, unlockMessage = LocaleUtils.getStringById(R.string.unlock_try_once))
            } else {
                UnlockStyle()
            }
        )
}
