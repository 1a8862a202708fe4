/*
 * Static menu definitions for the editor: a tab list that ties each bottom tab to a title, icon
 * and fragment class, plus item lists for the navigation, tools, adjust and sticker menus.
 * Everything lives in the companion object, so callers read EditMenuConfig.editMenuItems and the
 * others without an instance. Each list is built once with listOf when the companion is first
 * touched and is read-only afterwards. Each entry carries an integer id next to its resources, and
 * list order is simply the order written here, which for several lists is not id order.
 */
package app.edit2

import app.collage.NavigationNode
import app.collage.StyledMenuItem
import app.collage.TabInfo
import app.compare.CompareMode
import editbottom.AdjustMenuFragment
import app.ui.edit.EffectMenuFragment
import app.ui.edit.FilterMenuFragment
import app.ui.edit.PortraitMenuFragment
import app.ui.edit.StickerMenuFragment
import app.ui.edit.ToolsMenuFragment
import midaza.bodyeditor.faceapp.R

/**
 * Holds no instance state, so an instance offers nothing beyond the companion's lists.
 */
class EditMenuConfig {
    /**
     * Companion vals are initialized in declaration order the first time any of them is accessed,
     * and each holds its own list, so no list depends on another.
     */
    companion object {
        /**
         * Six tabs with ids 0 to 5 in the same order as their positions, so a tab's id equals its
         * index in this list; inserting or reordering a tab breaks that match unless the ids are
         * renumbered. Each tab names its fragment by class and does not hold an instance. The
         * tools tab shows the same crop icon as the crop entry in toolItems.
         */
        val editMenuItems: List<TabInfo> = listOf(
            TabInfo(
                id = 0,
                titleResId = R.string.bottom_edit_menu_portrait,
                iconResId = R.drawable.icon_bottom_menu_portrait,
                fragmentClz = PortraitMenuFragment::class.java
            ), TabInfo(
                id = 1,
                titleResId = R.string.bottom_edit_menu_tools,
                iconResId = R.drawable.icon_bottom_menu_crop,
                fragmentClz = ToolsMenuFragment::class.java
            ), TabInfo(
                id = 2,
                titleResId = R.string.bottom_edit_menu_adjust,
                iconResId = R.drawable.icon_bottom_menu_adjust,
                fragmentClz = AdjustMenuFragment::class.java
            ), TabInfo(
                id = 3,
                titleResId = R.string.bottom_edit_menu_filters,
                iconResId = R.drawable.icon_bottom_menu_filter,
                fragmentClz = FilterMenuFragment::class.java
            ), TabInfo(
                id = 4,
                titleResId = R.string.bottom_edit_menu_effects,
                iconResId = R.drawable.icon_bottom_menu_effect,
                fragmentClz = EffectMenuFragment::class.java
            ), TabInfo(
                id = 5,
                titleResId = R.string.bottom_edit_menu_stickers,
                iconResId = R.drawable.icon_bottom_menu_sticker,
                fragmentClz = StickerMenuFragment::class.java
            )
        )
        /**
         * Twelve entries with non-sequential ids: the order runs 1 to 6, then 24, 22, 10, 9, 25,
         * 23. Position therefore differs from id. For example, id 24 (refine) sits at index 6 and
         * id 22 at index 7, so an id cannot be used as an index here. None of these ids appears in
         * toolItems, so the two lists together hold eighteen distinct ids.
         */
        val navigationItems: List<NavigationNode> = listOf(
            NavigationNode(
                id = 1,
                nameRes = R.string.bottom_navigation_edit_ai_touch,
                iconRes = R.drawable.icon_bottom_menu_ai_touch
            ), NavigationNode(
                id = 2,
                nameRes = R.string.bottom_navigation_edit_retouch,
                iconRes = R.drawable.icon_bottom_menu_retouch
            ), NavigationNode(
                id = 3,
                nameRes = R.string.bottom_navigation_edit_face,
                iconRes = R.drawable.icon_bottom_menu_face
            ), NavigationNode(
                id = 4,
                nameRes = R.string.bottom_navigation_edit_makeup,
                iconRes = R.drawable.icon_bottom_menu_makeup
            ), NavigationNode(
                id = 5,
                nameRes = R.string.bottom_navigation_edit_reshape,
                iconRes = R.drawable.icon_bottom_menu_reshape
            ), NavigationNode(
                id = 6,
                nameRes = R.string.bottom_navigation_edit_body,
                iconRes = R.drawable.icon_bottom_menu_body
            ), NavigationNode(
                id = 24,
                nameRes = R.string.refine,
                iconRes = R.drawable.icon_refine
            ), NavigationNode(
                id = 22,
                nameRes = R.string.bottom_navigation_edit_plump,
                iconRes = R.drawable.icon_bottom_menu_plump
            ), NavigationNode(
                id = 10,
                nameRes = R.string.bottom_item_node_makeup_skin,
                iconRes = R.drawable.icon_bottom_menu_skin
            ), NavigationNode(
                id = 9,
                nameRes = R.string.hair,
                iconRes = R.drawable.icon_hair
            ), NavigationNode(
                id = 25,
                nameRes = R.string.bottom_navigation_edit_brush,
                iconRes = R.drawable.icon_bottom_menu_brush
            ), NavigationNode(
                id = 23,
                nameRes = R.string.bottom_navigation_edit_relight,
                iconRes = R.drawable.icon_bottom_menu_relight
            )
        )
        /**
         * Six tool entries in the order remove, enhance, expand, blur, cutout, crop, with ids 8,
         * 17, 19, 7, 11, 16. As in navigationItems, position and id differ. Every one of these ids
         * is absent from navigationItems.
         */
        val toolItems: List<NavigationNode> = listOf(
            NavigationNode(
                id = 8,
                nameRes = R.string.bottom_navigation_edit_remove,
                iconRes = R.drawable.icon_remove_basic
            ), NavigationNode(
                id = 17,
                nameRes = R.string.bottom_navigation_edit_enhance,
                iconRes = R.drawable.icon_enhance
            ), NavigationNode(
                id = 19,
                nameRes = R.string.expand,
                iconRes = R.drawable.icon_aiedits_aiexpand
            ), NavigationNode(
                id = 7,
                nameRes = R.string.bottom_navigation_edit_blur,
                iconRes = R.drawable.icon_bottom_menu_blur
            ), NavigationNode(
                id = 11,
                nameRes = R.string.cutout,
                iconRes = R.drawable.icon_bottom_menu_cutout
            ), NavigationNode(
                id = 16,
                nameRes = R.string.bottom_navigation_edit_crop,
                iconRes = R.drawable.icon_bottom_menu_crop
            )
        )
        /**
         * Twenty-two adjust entries that together use every id from 14001 to 14022 exactly once,
         * listed out of numeric order (14021 first, 14022 third). Only selective, HSL, curves and
         * split tone set pro and style, and all other entries take StyledMenuItem's defaults for
         * both. HSL is the only entry with pro = 2; the others that set pro use 0. Curves is the
         * only entry using CompareMode.JustCompare rather than CompareAndUndoRedo. The next unused
         * id in this range is 14023.
         */
        val adjustItems: List<StyledMenuItem> = listOf(
            StyledMenuItem(
                id = 14021,
                nameRes = R.string.bottom_navigation_edit_selective,
                iconRes = R.drawable.icon_adjust_selective,
                pro = 0,
                style = CompareMode.CompareAndUndoRedo
            ),
            StyledMenuItem(
                id = 14001,
                nameRes = R.string.bottom_item_node_adjust_lightness,
                iconRes = R.drawable.icon_adjust_lightness
            ),
            StyledMenuItem(
                id = 14022,
                nameRes = R.string.bottom_item_node_adjust_exposure,
                iconRes = R.drawable.icon_adjust_exposure
            ),
            StyledMenuItem(
                id = 14002,
                nameRes = R.string.bottom_item_node_adjust_contrast,
                iconRes = R.drawable.icon_adjust_contrast
            ),
            StyledMenuItem(
                id = 14011,
                nameRes = R.string.bottom_item_node_adjust_ai_adjust,
                iconRes = R.drawable.icon_adjust_ai_adjust
            ),
            StyledMenuItem(
                id = 14012,
                nameRes = R.string.bottom_item_node_adjust_hsl,
                iconRes = R.drawable.icon_adjust_hsl,
                pro = 2,
                style = CompareMode.CompareAndUndoRedo
            ),
            StyledMenuItem(
                id = 14013,
                nameRes = R.string.curves,
                iconRes = R.drawable.icon_adjust_cuives,
                pro = 0,
                style = CompareMode.JustCompare
            ),
            StyledMenuItem(
                id = 14003,
                nameRes = R.string.bottom_item_node_adjust_complexion,
                iconRes = R.drawable.icon_adjust_complexion
            ),
            StyledMenuItem(
                id = 14004,
                nameRes = R.string.bottom_item_node_adjust_vibrance,
                iconRes = R.drawable.icon_adjust_vibrance
            ),
            StyledMenuItem(
                id = 14005,
                nameRes = R.string.bottom_item_node_adjust_saturation,
                iconRes = R.drawable.icon_adjust_saturation
            ),
            StyledMenuItem(
                id = 14014,
                nameRes = R.string.bottom_item_node_adjust_highlights,
                iconRes = R.drawable.icon_adjust_highlights
            ),
            StyledMenuItem(
                id = 14015,
                nameRes = R.string.bottom_item_node_adjust_shadows,
                iconRes = R.drawable.icon_adjust_shadows
            ),
            StyledMenuItem(
                id = 14016,
                nameRes = R.string.bottom_item_node_adjust_split_tone,
                iconRes = R.drawable.icon_adjust_split_tone,
                pro = 0,
                style = CompareMode.CompareAndUndoRedo
            ),
            StyledMenuItem(
                id = 14017,
                nameRes = R.string.bottom_item_node_adjust_dispersion,
                iconRes = R.drawable.icon_adjust_dispersion
            ),
            StyledMenuItem(
                id = 14018,
                nameRes = R.string.bottom_item_node_adjust_ambiance,
                iconRes = R.drawable.icon_adjust_ambiance
            ),
            StyledMenuItem(
                id = 14006,
                nameRes = R.string.bottom_item_node_adjust_temperature,
                iconRes = R.drawable.icon_adjust_warmth
            ),
            StyledMenuItem(
                id = 14007,
                nameRes = R.string.bottom_item_node_adjust_tint,
                iconRes = R.drawable.icon_adjust_tint
            ),
            StyledMenuItem(
                id = 14008,
                nameRes = R.string.bottom_item_node_adjust_fade,
                iconRes = R.drawable.icon_adjust_fade
            ),
            StyledMenuItem(
                id = 14009,
                nameRes = R.string.bottom_item_node_adjust_sharpen,
                iconRes = R.drawable.icon_adjust_sharpen
            ),
            StyledMenuItem(
                id = 14019,
                nameRes = R.string.bottom_item_node_adjust_clarity,
                iconRes = R.drawable.icon_adjust_clarity
            ),
            StyledMenuItem(
                id = 14020,
                nameRes = R.string.bottom_item_node_adjust_grain,
                iconRes = R.drawable.icon_adjust_grain
            ),
            StyledMenuItem(
                id = 14010,
                nameRes = R.string.bottom_item_node_adjust_vignette,
                iconRes = R.drawable.icon_adjust_vignette
            )
        )
        /**
         * Six sticker actions with consecutive ids 7001 to 7006 in list order, so id minus 7001
         * gives the index. For example, flip (7005) is at index 4. This holds only while the
         * entries stay sequential.
         */
        val stickerItems: List<NavigationNode> = listOf(
            NavigationNode(
                id = 7001,
                nameRes = R.string.add,
                iconRes = R.drawable.icon_sticker_add
            ), NavigationNode(
                id = 7002,
                nameRes = R.string.opacity,
                iconRes = R.drawable.icon_sticker_opacity
            ), NavigationNode(
                id = 7003,
                nameRes = R.string.brightness,
                iconRes = R.drawable.icon_brightness
            ), NavigationNode(
                id = 7004,
                nameRes = R.string.edit,
                iconRes = R.drawable.icon_edit
            ), NavigationNode(
                id = 7005,
                nameRes = R.string.flip,
                iconRes = R.drawable.icon_crop_flip
            ), NavigationNode(
                id = 7006,
                nameRes = R.string.blend,
                iconRes = R.drawable.icon_sticker_blend
            )
        )
    }
}
