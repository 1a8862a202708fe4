package app.curve

import app.seekbar.SeekBarStyle
import app.ui.edit.BackgroundCutoutFragment
import app.ui.edit.CutoutEffectFragment
import app.ui.edit.CutoutOutlineFragment
import app.ui.edit.DetachFragment
import midaza.bodyeditor.faceapp.R

/**
 * The cutout screens' bottom lists: the cutout tools, the outline styles and the colour swatches.
 */
object BottomItemData {
    /** States for a list adapter's setState: items can be tapped or not. */
    const val ENABLED = true
    const val DISABLED = false

    /** A cutout tool: icon, name and the page that opens. */
    class FilterChoice(
        val iconRes: Int,
        val nameRes: Int,
        val fragmentClass: Class<*>?,
        /** Key of the new-feature dot; empty shows none. */
        val featureKey: String = ""
    )

    /**
     * An outline style: [style] and [opacity] (the stroke size) go to the frame property (0 none,
     * 1-9 drawn strokes, 10 fire, 11 current); [unlockType] 2 with a non-empty [itemId] needs Pro.
     */
    class Item(
        val itemId: String,
        val unlockType: Int,
        val imageUrl: String,
        val style: Int,
        val opacity: Int,
        val colorHex: String,
        val seekBarStyle: SeekBarStyle,
        val thumbX: Float
    )

    @JvmField
    val filterChoices: List<FilterChoice> = listOf(
        FilterChoice(R.drawable.icon_cutout_background, R.string.background, BackgroundCutoutFragment::class.java),
        FilterChoice(R.drawable.icon_cutout_outline, R.string.outline, CutoutOutlineFragment::class.java),
        FilterChoice(R.drawable.icon_cutout_effect, R.string.bottom_edit_menu_effects, CutoutEffectFragment::class.java),
        FilterChoice(R.drawable.icon_cutout_detach, R.string.detach, DetachFragment::class.java)
    )

    @JvmField
    val items: List<Item> = listOf(
        Item("", 0, "cutout/outline/outline_0.png", 0, 0, "#FFFFFF", SeekBarStyle.NONE, 0f),
        Item("", 0, "cutout/outline/outline_1.png", 1, 50, "#FFFFFF", SeekBarStyle.PERCENT, 50f),
        Item("", 0, "cutout/outline/outline_2.png", 2, 50, "#FFFFFF", SeekBarStyle.PERCENT, 50f),
        Item("", 0, "cutout/outline/outline_3.png", 3, 50, "#000000", SeekBarStyle.PERCENT, 50f),
        Item("", 0, "cutout/outline/outline_4.png", 4, 50, "#FF4D4D", SeekBarStyle.PERCENT, 50f),
        Item("", 0, "cutout/outline/outline_5.png", 5, 50, "#FFD84D", SeekBarStyle.PERCENT, 50f),
        Item("", 0, "cutout/outline/outline_6.png", 6, 50, "#4DA6FF", SeekBarStyle.PERCENT, 50f),
        Item("", 0, "cutout/outline/outline_7.png", 7, 50, "#FFFFFF", SeekBarStyle.PERCENT, 50f),
        Item("", 0, "cutout/outline/outline_8.png", 8, 0, "#FFFFFF", SeekBarStyle.PERCENT, 0f),
        Item("", 0, "cutout/outline/outline_9.png", 9, 50, "#FFFFFF", SeekBarStyle.PERCENT, 50f),
        Item("outline_fire", 2, "cutout/outline/outline_10.png", 10, 50, "#FF8A1A", SeekBarStyle.PERCENT, 50f),
        Item("outline_current", 2, "cutout/outline/outline_11.png", 11, 50, "#5EBBFF", SeekBarStyle.PERCENT, 50f)
    )

    /** Background colour swatches. */
    @JvmField
    val dataList: List<String> = listOf(
        "#FFFFFF", "#000000", "#9E9E9E", "#FF4D4D", "#FF8A1A", "#FFD84D",
        "#7ED957", "#4DD0C4", "#4DA6FF", "#7B61FF", "#E056FD", "#FF8FB1"
    )
}
