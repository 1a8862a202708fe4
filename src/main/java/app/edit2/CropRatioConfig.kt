/*
 * Holds the fixed set of crop-ratio choices, each pairing a label string, an icon, an optional
 * logo drawable and an integer value. The value constants are private, so other code sees them
 * only through cropRatioItems. The position of an item comes from the order of the list, not from
 * its numeric value.
 */
package app.edit2

import app.model.CropRatioItem
import midaza.bodyeditor.faceapp.R

object CropRatioConfig {
    /**
     * These are identifiers stored in CropRatioItem.value, not ratio numbers. No two constants
     * share a value, so an item can be told apart by its value. FREE (1) is listed before SOURCE
     * (0).
     */
    private const val SOURCE_VALUE: Int = 0 //原始
    private const val FREE_VALUE: Int = 1

    /**
     * The numbers do not follow from the ratios. For example, 16:9 is 12 while 9:16 is 11, and 4,
     * 9 and 10 are not used at all.
     */
    private const val NUM_1_1_VALUE: Int = 2
    private const val NUM_4_5_VALUE: Int = 3
    private const val NUM_2_3_VALUE: Int = 5
    private const val NUM_3_2_VALUE: Int = 6

    private const val NUM_3_4_VALUE: Int = 7
    private const val NUM_4_3_VALUE: Int = 8
    private const val NUM_16_9_VALUE: Int = 12

    private const val NUM_9_16_VALUE: Int = 11
    private const val NUM_2_35_1_VALUE: Int = 13

    /**
     * A logoDrawable of -1 marks an item that has no logo. The free and original items share the
     * same icon drawable.
     */
    val cropRatioItems = arrayListOf(
        CropRatioItem(
            name = R.string.bottom_item_node_crop_ratio_free, drawable = R.drawable.icon_crop_ratio_original, logoDrawable = -1, value = FREE_VALUE
        ),

        CropRatioItem(
            name = R.string.bottom_item_node_crop_ratio_original, drawable = R.drawable.icon_crop_ratio_original, logoDrawable = R.drawable.icon_crop_ins, value = SOURCE_VALUE
        ),

        CropRatioItem(
            name = R.string.bottom_item_node_crop_ratio_1x1, drawable = R.drawable.icon_crop_ratio_1x1, logoDrawable = R.drawable.icon_crop_ins, value = NUM_1_1_VALUE
        ),

        CropRatioItem(
            name = R.string.bottom_item_node_crop_ratio_4x5, drawable = R.drawable.icon_crop_ratio_4x5, logoDrawable = R.drawable.icon_crop_ins, value = NUM_4_5_VALUE
        ),

        CropRatioItem(
            name = R.string.bottom_item_node_crop_ratio_2x3, drawable = R.drawable.icon_crop_ratio_2x3, logoDrawable = -1, value = NUM_2_3_VALUE
        ),

        CropRatioItem(
            name = R.string.bottom_item_node_crop_ratio_3x2, drawable = R.drawable.icon_crop_ratio_3x2, logoDrawable = -1, value = NUM_3_2_VALUE
        ), CropRatioItem(
            name = R.string.bottom_item_node_crop_ratio_3x4, drawable = R.drawable.icon_crop_ratio_3x4, logoDrawable = -1, value = NUM_3_4_VALUE
        ), CropRatioItem(
            name = R.string.bottom_item_node_crop_ratio_4x3, drawable = R.drawable.icon_crop_ratio_4x3, logoDrawable = -1, value = NUM_4_3_VALUE
        ),

        CropRatioItem(
            name = R.string.bottom_item_node_crop_ratio_16x9, drawable = R.drawable.icon_crop_ratio_16x9, logoDrawable = R.drawable.icon_crop_youtube, value = NUM_16_9_VALUE
        ), CropRatioItem(
            name = R.string.bottom_item_node_crop_ratio_9x16, drawable = R.drawable.icon_crop_ratio_9x16, logoDrawable = R.drawable.icon_crop_tiktok, value = NUM_9_16_VALUE
        ), CropRatioItem(
            name = R.string.bottom_item_node_crop_ratio_2_35x1,
            drawable = R.drawable.icon_crop_ratio_2_35x1,
            logoDrawable = R.drawable.icon_crop_flim,
            value = NUM_2_35_1_VALUE
        )
    )
}
