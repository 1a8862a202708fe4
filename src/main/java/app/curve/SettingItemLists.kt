/*
 * Holds the settings screen rows as five fixed lists, one per section: pro, support, explore,
 * social and legal. Each row is a SettingItem built from a numeric first argument, an icon
 * resource, a label resource and a boolean.
 */
package app.curve

import app.model.SettingItem
import midaza.bodyeditor.faceapp.R

object SettingItemLists {

    @JvmField
    val proItems = arrayListOf(
        SettingItem(1, R.drawable.icon_setting_pro, R.string.setting_item_pro, true),
        SettingItem(
            2,
            R.drawable.icon_setting_restore,
            R.string.setting_item_restore_purchases,
            false
        )
    )

    @JvmField
    val supportItems = arrayListOf(
        SettingItem(3, R.drawable.icon_setting_language, R.string.setting_item_language, true),
        SettingItem(4, R.drawable.icon_setting_help, R.string.setting_item_help, true),
        SettingItem(5, R.drawable.icon_setting_feedback, R.string.setting_item_feedback, true)
    )

    @JvmField
    val exploreItems = arrayListOf(
        SettingItem(11, R.drawable.icon_setting_moreapps, R.string.explore_more, true)
    )

    @JvmField
    val socialItems = arrayListOf(
        SettingItem(7, R.drawable.icon_setting_follow, R.string.setting_item_follow_us, true),
        SettingItem(8, R.drawable.icon_setting_share, R.string.setting_item_share, true),
        SettingItem(9, R.drawable.icon_setting_about, R.string.setting_item_about, true)
    )

    /**
     * The numeric first arguments are distinct across all five lists. These two legal rows pass -1
     * where the others pass an icon.
     */
    @JvmField
    val legalItems = arrayListOf(
        SettingItem(7001, -1, R.string.about_item_privacy_policy, true),
        SettingItem(7002, -1, R.string.about_item_terms_of_use, true)
    )

}
