package app.collage

import androidx.fragment.app.Fragment

/**
 * The constructor's index argument is exposed as type.
 */
class TabInfo(
    iconRes: Int,
    titleRes: Int,
    index: Int,
    clazz: Class<out Fragment>
) {
    val iconRes = iconRes
    val titleRes = titleRes
    val type = index
    val fragmentClass = clazz
}
