package app.collage

import androidx.fragment.app.Fragment

/**
 * The constructor's index argument is exposed as type.
 */
class TabInfo(
    iconResId: Int,
    titleResId: Int,
    id: Int,
    fragmentClz: Class<out Fragment>
) {
    val iconRes = iconResId
    val titleRes = titleResId
    val type = id
    val fragmentClass = fragmentClz
    // The names the menu table and the tab adapter use.
    val iconResId get() = iconRes
    val titleResId get() = titleRes
    val menuType get() = type
}
