/*
 * Holds three fixed, read-only menu lists for the plump, lift and touch-up beauty tools, each
 * built from PlainResourceItem values that pair a numeric id with a string resource, an edit mode,
 * a level, a compare mode and a drawable. All three lists share one layout: an automatic AI touch
 * entry first, a divider entry second, and then one entry per face region. Nothing here is
 * computed, so the order written below is the order each list holds.
 */
package app.edit2

import app.compare.CompareMode
import app.itemtype.EditLevel
import app.itemtype.EditMode
import app.collage.PlainResourceItem
import midaza.bodyeditor.faceapp.R

/**
 * As a Kotlin object this is a single instance whose lists are built once, on first access, and
 * then reused by every caller. listOf gives lists with no add or remove methods, so changing a
 * menu means editing the entries here.
 */
object BeautyNodeLists {
    /**
     * The first constructor argument of the region entries does not follow list order: it runs 5,
     * 13, 12, 6, 11, 14, 7, 8, 10, 9, so a region's id cannot be taken as its index. Index 0 is
     * the id 1001 entry with CompareMode.NoChange. Index 1 is the divider, which uses -1 for the
     * id, string and drawable together with EditMode.Line and CompareMode.NoneType. The tear
     * trough entry at index 5 is the only one that passes 2 and 2 in the last two positions, where
     * the rest pass 0.
     */
    val plumpNodes = listOf<PlainResourceItem>(
        PlainResourceItem(
            1001,
            R.string.bottom_item_node_ai_touch_automatic,
            EditMode.ResTextMinor,
            EditLevel.Level1,
            CompareMode.NoChange,
            R.drawable.icon_ai_touch_auto_off,
            featureGroup = 0,
            featureItem = 0
        ),
        PlainResourceItem(
            -1,
            -1,
            EditMode.Line,
            EditLevel.Level1,
            CompareMode.NoneType,
            -1,
            0,
            0
        ),
        PlainResourceItem(
            5,
            R.string.bottom_item_node_plump_forehead,
            EditMode.ResTextMinor,
            EditLevel.Level1,
            CompareMode.CompareAndSeekBar,
            R.drawable.icon_plump_forehead,
            0,
            0
        ),
        PlainResourceItem(
            13,
            R.string.bottom_item_node_plump_brow_arch,
            EditMode.ResTextMinor,
            EditLevel.Level1,
            CompareMode.CompareAndSeekBar,
            R.drawable.icon_plump_eyebrow_arch,
            0,
            0
        ),
        PlainResourceItem(
            12,
            R.string.bottom_item_node_plump_eye_socket,
            EditMode.ResTextMinor,
            EditLevel.Level1,
            CompareMode.CompareAndSeekBar,
            R.drawable.icon_plump_eye_socket,
            0,
            0
        ),
        PlainResourceItem(
            6,
            R.string.bottom_item_node_plump_tear_trough,
            EditMode.ResTextMinor,
            EditLevel.Level1,
            CompareMode.CompareAndSeekBar,
            R.drawable.icon_plump_tear_trough,
            2,
            2
        ),
        PlainResourceItem(
            11,
            R.string.bottom_item_node_plump_aegyo_sal,
            EditMode.ResTextMinor,
            EditLevel.Level1,
            CompareMode.CompareAndSeekBar,
            R.drawable.icon_plump_aegyo_sal,
            0,
            0
        ),
        PlainResourceItem(
            14,
            R.string.bottom_item_node_plump_apple_cheeks,
            EditMode.ResTextMinor,
            EditLevel.Level1,
            CompareMode.CompareAndSeekBar,
            R.drawable.icon_plump_apple_cheeks,
            0,
            0
        ),
        PlainResourceItem(
            7,
            R.string.bottom_item_node_plump_cheeks,
            EditMode.ResTextMinor,
            EditLevel.Level1,
            CompareMode.CompareAndSeekBar,
            R.drawable.icon_plump_cheeks,
            0,
            0
        ),
        PlainResourceItem(
            8,
            R.string.bottom_item_node_plump_nose_base,
            EditMode.ResTextMinor,
            EditLevel.Level1,
            CompareMode.CompareAndSeekBar,
            R.drawable.icon_plump_nose_base,
            0,
            0
        ),
        PlainResourceItem(
            10,
            R.string.bottom_item_node_plump_mouth_corners,
            EditMode.ResTextMinor,
            EditLevel.Level1,
            CompareMode.CompareAndSeekBar,
            R.drawable.icon_plump_mouth_corners,
            0,
            0
        ),
        PlainResourceItem(
            9,
            R.string.bottom_item_node_plump_chin,
            EditMode.ResTextMinor,
            EditLevel.Level1,
            CompareMode.CompareAndSeekBar,
            R.drawable.icon_plump_chin,
            0,
            0
        ),
    )

    /**
     * Starts the same way as plumpNodes, with an id 1001 automatic entry and then a divider,
     * followed by five lift regions whose ids run 3, 2, 0, 1, 4. Here id 0 is a real region
     * (eyes), so only -1 marks the divider. The eyes entry at index 4 is the one that passes 2 and
     * 2 in the last two positions.
     */
    val liftNodes = listOf<PlainResourceItem>(
        PlainResourceItem(
            1001,
            R.string.bottom_item_node_ai_touch_automatic,
            EditMode.ResTextMinor,
            EditLevel.Level1,
            CompareMode.NoChange,
            R.drawable.icon_ai_touch_auto_off,
            featureGroup = 0,
            featureItem = 0
        ),
        PlainResourceItem(
            -1,
            -1,
            EditMode.Line,
            EditLevel.Level1,
            CompareMode.NoneType,
            -1,
            0,
            0
        ),
        PlainResourceItem(
            3,
            R.string.bottom_item_node_lift_contour,
            EditMode.ResTextMinor,
            EditLevel.Level1,
            CompareMode.CompareAndSeekBar,
            R.drawable.icon_lift_contour,
            0,
            0
        ),
        PlainResourceItem(
            2,
            R.string.bottom_item_node_lift_forehead,
            EditMode.ResTextMinor,
            EditLevel.Level1,
            CompareMode.CompareAndSeekBar,
            R.drawable.icon_lift_forehead,
            0,
            0
        ),
        PlainResourceItem(
            0,
            R.string.bottom_item_node_lift_eyes,
            EditMode.ResTextMinor,
            EditLevel.Level1,
            CompareMode.CompareAndSeekBar,
            R.drawable.icon_lift_eyes,
            2,
            2
        ),
        PlainResourceItem(
            1,
            R.string.bottom_item_node_lift_midface,
            EditMode.ResTextMinor,
            EditLevel.Level1,
            CompareMode.CompareAndSeekBar,
            R.drawable.icon_lift_midface,
            0,
            0
        ),
        PlainResourceItem(
            4,
            R.string.bottom_item_node_lift_mouth,
            EditMode.ResTextMinor,
            EditLevel.Level1,
            CompareMode.CompareAndSeekBar,
            R.drawable.icon_lift_mouth,
            0,
            0
        ),
    )

    /**
     * Same head again, then seven touch-up regions whose ids count 0 to 6 in list order. Unlike
     * the other two lists, a region's id here equals its index minus two; for example the nose
     * entry, id 4, sits at index 6. The eyebrows entry at index 3 is the one that passes 2 and 2
     * in the last two positions. Each list builds its own id 1001 and divider entries through
     * separate constructor calls, so the three heads are equal in value but are separate objects.
     */
    val touchUpNodes = listOf<PlainResourceItem>(
        PlainResourceItem(
            1001,
            R.string.bottom_item_node_ai_touch_automatic,
            EditMode.ResTextMinor,
            EditLevel.Level1,
            CompareMode.NoChange,
            R.drawable.icon_ai_touch_auto_off,
            featureGroup = 0,
            featureItem = 0
        ),
        PlainResourceItem(
            -1,
            -1,
            EditMode.Line,
            EditLevel.Level1,
            CompareMode.NoneType,
            -1,
            0,
            0
        ),
        PlainResourceItem(
            0,
            R.string.bottom_item_node_touch_up_forehead,
            EditMode.ResTextMinor,
            EditLevel.Level1,
            CompareMode.CompareAndSeekBar,
            R.drawable.icon_touch_up_forehead,
            0,
            0
        ),
        PlainResourceItem(
            1,
            R.string.bottom_item_node_touch_up_eyebrows,
            EditMode.ResTextMinor,
            EditLevel.Level1,
            CompareMode.CompareAndSeekBar,
            R.drawable.icon_touch_up_eyebrow,
            2,
            2
        ),
        PlainResourceItem(
            2,
            R.string.bottom_item_node_touch_up_eyes,
            EditMode.ResTextMinor,
            EditLevel.Level1,
            CompareMode.CompareAndSeekBar,
            R.drawable.icon_touch_up_eye,
            0,
            0
        ),
        PlainResourceItem(
            3,
            R.string.bottom_item_node_touch_up_cheeks,
            EditMode.ResTextMinor,
            EditLevel.Level1,
            CompareMode.CompareAndSeekBar,
            R.drawable.icon_touch_up_cheeks,
            0,
            0
        ),
        PlainResourceItem(
            4,
            R.string.bottom_item_node_touch_up_nose,
            EditMode.ResTextMinor,
            EditLevel.Level1,
            CompareMode.CompareAndSeekBar,
            R.drawable.icon_touch_up_nose,
            0,
            0
        ),
        PlainResourceItem(
            5,
            R.string.bottom_item_node_touch_up_mouth,
            EditMode.ResTextMinor,
            EditLevel.Level1,
            CompareMode.CompareAndSeekBar,
            R.drawable.icon_touch_up_mouth,
            0,
            0
        ),
        PlainResourceItem(
            6,
            R.string.bottom_item_node_touch_up_chin,
            EditMode.ResTextMinor,
            EditLevel.Level1,
            CompareMode.CompareAndSeekBar,
            R.drawable.icon_touch_up_chin,
            0,
            0
        ),
    )
}
