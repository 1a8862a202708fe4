/*
 * A menu item with a second value for users who arrived through an ad, chosen at call time. Pro
 * subscribers get the normal value. Other users get adValue when the test ad preference is set
 * while DebugFlags.isDebug is false, or when the ad preference is set. The subscription and
 * preferences are read again on every call.
 */
package app.menu

import com.alnolix.midaza.AppApplication
import debug.DebugFlags
import app.compare.CompareMode
import app.itemtype.EditLevel
import app.itemtype.EditMode
import app.util2.PrefsHelper
import app.billing2.SubscriptionManager

open class FeatureMenuItem(
    minWidth: Int,
    minHeight: Int,
    viewType: EditMode,
    level: EditLevel,
    menuType: CompareMode,
    order: Int,
    value: Int,
    val adValue: Int
) : MenuItem2(minWidth, minHeight, "", viewType, level, order, menuType, value) {

    /** A named entry with its three feature keys (group, item, unlock); ad users see the same value. */
    constructor(
        minWidth: Int,
        minHeight: Int,
        name: String,
        viewType: EditMode,
        level: EditLevel,
        menuType: CompareMode,
        order: Int,
        groupFeature: String,
        itemFeature: String,
        unLockFeature: String,
        value: Int
    ) : this(minWidth, minHeight, viewType, level, menuType, order, value, value) {
        // The delegated constructor passes an empty name and no feature keys, so they are filled
        // in here afterwards.
        this.name = name
        this.groupFeature = groupFeature
        this.itemFeature = itemFeature
        setSubtitle(unLockFeature)
    }

    /**
     * True when the value that applies to this user is zero; a non-pro ad user with adValue 0 and
     * value 5 gets true.
     */
    fun isAdAware():Boolean{
        return when (SubscriptionManager.getInstance(AppApplication.mContext).isPro()) {
            true -> false
            false -> {
                ((PrefsHelper.readPrefBoolean(
                    AppApplication.mContext,
                    "AppData",
                    "getInstance(...)",
                    "key_user_from_ad_test",
                    false
                ) && !DebugFlags.isDebug)
                        || PrefsHelper.readPrefBoolean(AppApplication.mContext, "AppData", "getInstance(...)", "Key_Is_User_From_AD", false))
            }
        }.let { isFromAd ->
            if (isFromAd) adValue == 0 else value == 0
        }
    }

    /**
     * Uses the same user check as isAdAware but returns the chosen number instead of testing it
     * for zero.
     */
    fun getAdAwareValue():Int{
        return when (SubscriptionManager.getInstance(AppApplication.mContext).isPro()) {
            true -> false
            false -> {
                ((PrefsHelper.readPrefBoolean(
                    AppApplication.mContext,
                    "AppData",
                    "getInstance(...)",
                    "key_user_from_ad_test",
                    false
                ) && !DebugFlags.isDebug)
                        || PrefsHelper.readPrefBoolean(AppApplication.mContext, "AppData", "getInstance(...)", "Key_Is_User_From_AD", false))
            }
        }.let { isFromAd ->
            if (isFromAd) adValue else value
        }
    }
}
