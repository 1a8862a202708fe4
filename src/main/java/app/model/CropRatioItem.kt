package app.model

/**
 * One crop ratio button: its label, icon, optional platform badge (-1 for none) and the ratio
 * value the crop code switches on (see CropRatioConfig). The value is also the list view type.
 */
data class CropRatioItem(
    val name: Int,
    val drawable: Int,
    val logoDrawable: Int,
    val value: Int
) {
    // The names the adapters and binders read the same four fields by.
    val label: Int get() = name
    val title: Int get() = name
    val ratioLabel: Int get() = name
    val ratioName: Int get() = name
    val iconRes: Int get() = drawable
    val iconResId: Int get() = drawable
    val cropIconRes: Int get() = drawable
    val adapterIconRes: Int get() = drawable
    val badgeRes: Int get() = logoDrawable
    val badgeResId: Int get() = logoDrawable
    val overlayRes: Int get() = logoDrawable
    val ratio: Int get() = value
    val itemType: Int get() = value
}
