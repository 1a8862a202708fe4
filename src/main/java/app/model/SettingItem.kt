/*
 * Describes one setting entry by a type, icon and title resource ids and an enabled flag, with a
 * mutable summary.
 */
package app.model

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes

class SettingItem(
    val itemType: Int,
    @DrawableRes val iconRes: Int,
    @StringRes val titleRes: Int,
    val enabled: Boolean,
) : Cloneable {
    var summary: String? = null

    /**
     * super.clone makes a shallow copy that shares the summary reference; if the cast or clone
     * fails, this returns a placeholder from the no-argument constructor instead.
     */
    public override fun clone(): SettingItem {
        return try {
            (super.clone() as? SettingItem) ?: SettingItem()
        } catch (e: CloneNotSupportedException) {
            SettingItem()
        }
    }

    constructor() : this(-1, 0, 0, false)
}
