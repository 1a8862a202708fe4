/*
 * Describes one preset entry with its icon, title and parameter map, and decides from the user's
 * source whether it shows. Pro and ordinary users match on type, while users counted as ad-sourced
 * match on presetType.
 */
package app.collage

import app.billing2.SubscriptionManager
import debug.DebugFlags
import app.util2.PrefsHelper
import com.alnolix.midaza.AppApplication
import com.alnolix.midaza.data.itembean.face.ProgressValue
import midaza.bodyeditor.faceapp.R

class PresetItem(
    id: Int,
    iconRes: Int,
    titleRes: Int,
    params: LinkedHashMap<Int, ProgressValue>,
    type: Int,
    presetType: Int
) {
    /**
     * A custom entry with type and presetType 0, so show is false for every user.
     */
    constructor(params: LinkedHashMap<Int, ProgressValue>) : this(
        id = 0,
        iconRes = R.drawable.icon_none,
        titleRes = R.string.perset_item_node_custom,
        params = params,
        type = 0,
        presetType = 0
    )

    val id = id
    val iconRes = iconRes
    val titleRes = titleRes
    val params = params
    val type = type
    val presetType = presetType

    /**
     * Recomputed on every read from the subscription state and two stored flags; the test flag
     * counts only while debugging is off.
     */
    val show: Boolean
        get() {
            val isUserFromAd = if (SubscriptionManager.getInstance12(AppApplication.appContext).isPro()) {
                false
            } else if (PrefsHelper.readPrefBoolean(
                    AppApplication.appContext!!,
                    "AppData",
                    "getInstance(...)",
                    "key_user_from_ad_test",
                    false
                )
                && !DebugFlags.debugEnabled
            ) {
                true
            } else {
                PrefsHelper.readPrefBoolean(
                    AppApplication.appContext!!,
                    "AppData",
                    "getInstance(...)",
                    "Key_Is_User_From_AD",
                    false
                )
            }
            // E.g. type 2 with presetType 0 is shown to a pro user but hidden from a non-pro user
            // flagged as coming from ads.
            return if (isUserFromAd) presetType == 2 else type == 2
        }
}
