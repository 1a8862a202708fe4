/*
 * Builds, once, the ordered list of crop-ratio entries. Each entry is an ExpandRatioItem made from
 * a label string, an icon, a second drawable or -1, and an integer. Readers of cropRatios get the
 * entries in the order they are added here. The integers are neither contiguous nor in list order.
 */
package app.edit2

import app.model.ExpandRatioItem
import midaza.bodyeditor.faceapp.R

/**
 * 宽/高比例列表
 */
object CropRatios {

    /**
     * A Kotlin object initializes on first access, so this list is filled only once. It is a
     * mutable ArrayList, so any caller that adds or removes entries changes it for every other
     * user.
     */
    val cropRatios = ArrayList<ExpandRatioItem>().apply {
        add(
            ExpandRatioItem(
                R.string.bottom_item_node_crop_ratio_original,
                R.drawable.icon_crop_ratio_original,
                R.drawable.icon_crop_ins,
                0
            )
        )
        add(
            ExpandRatioItem(
                R.string.bottom_item_node_crop_ratio_free,
                R.drawable.icon_crop_ratio_original,
                -1,
                1
            )
        )
        add(
            ExpandRatioItem(
                R.string.bottom_item_node_crop_ratio_1x1,
                R.drawable.icon_crop_ratio_1x1,
                R.drawable.icon_crop_ins,
                2
            )
        )
        add(
            ExpandRatioItem(
                R.string.bottom_item_node_crop_ratio_4x5,
                R.drawable.icon_crop_ratio_4x5,
                R.drawable.icon_crop_ins,
                3
            )
        )
        // The integer jumps from 3 to 5 here, and later values skip 9 and 10, so from this entry
        // on the list index and the integer differ. For example, this 2x3 entry sits at index 4
        // but carries 5.
        add(
            ExpandRatioItem(
                R.string.bottom_item_node_crop_ratio_2x3,
                R.drawable.icon_crop_ratio_2x3,
                -1,
                5
            )
        )
        add(
            ExpandRatioItem(
                R.string.bottom_item_node_crop_ratio_3x2,
                R.drawable.icon_crop_ratio_3x2,
                -1,
                6
            )
        )
        add(
            ExpandRatioItem(
                R.string.bottom_item_node_crop_ratio_3x4,
                R.drawable.icon_crop_ratio_3x4,
                -1,
                7
            )
        )
        add(
            ExpandRatioItem(
                R.string.bottom_item_node_crop_ratio_4x3,
                R.drawable.icon_crop_ratio_4x3,
                -1,
                8
            )
        )
        // 16x9 carries 12 but comes before 9x16, which carries 11, so sorting by the integer would
        // swap these two.
        add(
            ExpandRatioItem(
                R.string.bottom_item_node_crop_ratio_16x9,
                R.drawable.icon_crop_ratio_16x9,
                R.drawable.icon_crop_youtube,
                12
            )
        )
        add(
            ExpandRatioItem(
                R.string.bottom_item_node_crop_ratio_9x16,
                R.drawable.icon_crop_ratio_9x16,
                R.drawable.icon_crop_tiktok,
                11
            )
        )
        add(
            ExpandRatioItem(
                R.string.bottom_item_node_crop_ratio_2_35x1,
                R.drawable.icon_crop_ratio_2_35x1,
                R.drawable.icon_crop_flim,
                13
            )
        )
    }
}
