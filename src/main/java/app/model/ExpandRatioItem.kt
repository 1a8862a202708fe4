package app.model

/**
 * One AI-expand ratio button: its label, icon, optional platform badge (-1 for none) and the
 * ratio value (see CropRatios). The value is also the list view type.
 */
data class ExpandRatioItem(
    val name: Int,
    val drawable: Int,
    val logoDrawable: Int,
    val value: Int
) {
    // The names the adapters, binders and view models read the same four fields by.
    val label: Int get() = name
    val title: Int get() = name
    val ratioLabel: Int get() = name
    val iconRes: Int get() = drawable
    val iconResId: Int get() = drawable
    val cropIconRes: Int get() = drawable
    val cropRes: Int get() = drawable
    val badgeRes: Int get() = logoDrawable
    val badgeResId: Int get() = logoDrawable
    val overlayRes: Int get() = logoDrawable
    val d: Int get() = value
    val ratio: Int get() = value
    val ratioType: Int get() = value
    val type: Int get() = value
    val spanSize: Int get() = value
}
