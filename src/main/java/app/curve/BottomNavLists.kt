/*
 * Defines two fixed tab sets for the body editor's bottom navigation, each tab pairing an icon, a
 * label, the Fragment class it opens and a numeric id. The compact set is the full set without the
 * 6002 tab. Its remaining tabs keep the same ids in the same order, so code keyed on an id treats
 * a tab the same way in both sets.
 */
package app.curve

import androidx.fragment.app.Fragment
import app.ui.edit.BodyAutoAdjustFragment
import muscle.AIMuscleFragment
import app.ui.edit.RalriZaFragment
import app.ui.edit.BodyManualAdjustFragment
import midaza.bodyeditor.faceapp.R

/**
 * Ids 6001 to 6005 follow the order of bodyTabs. The 6004 and 6005 tabs open the same fragment
 * class, so only their id and label tell them apart. BottomNavItem defaults fragmentClass to null
 * and the other fields to -1, and as a plain class its tabs compare by identity.
 */
object BottomNavLists {

    /** Full bottom-navigation tab list (5 tabs). */
    @JvmField
    val bodyTabs: ArrayList<BottomNavItem> = arrayListOf(
        BottomNavItem(
            R.drawable.icon_body_manual,
            R.string.bottom_item_node_body_manual,
            BodyManualAdjustFragment::class.java,
            6001
        ),
        BottomNavItem(
            R.drawable.icon_body_auto,
            R.string.bottom_item_node_body_auto,
            BodyAutoAdjustFragment::class.java,
            6002
        ),
        BottomNavItem(
            R.drawable.icon_body_muscle,
            R.string.bottom_item_node_muscle,
            AIMuscleFragment::class.java,
            6003
        ),
        BottomNavItem(
            R.drawable.icon_sticker_appearance,
            R.string.sticker_appearance,
            RalriZaFragment::class.java,
            6004
        ),
        BottomNavItem(
            R.drawable.icon_sticker_tattoo,
            R.string.sticker_tattoo,
            RalriZaFragment::class.java,
            6005
        )
    )

    /** Compact tab list (4 tabs) without auto-adjust. */
    @JvmField
    val compactBodyTabs: ArrayList<BottomNavItem> = arrayListOf(
        BottomNavItem(
            R.drawable.icon_body_manual,
            R.string.bottom_item_node_body_manual,
            BodyManualAdjustFragment::class.java,
            6001
        ),
        BottomNavItem(
            R.drawable.icon_body_muscle,
            R.string.bottom_item_node_muscle,
            AIMuscleFragment::class.java,
            6003
        ),
        BottomNavItem(
            R.drawable.icon_sticker_appearance,
            R.string.sticker_appearance,
            RalriZaFragment::class.java,
            6004
        ),
        BottomNavItem(
            R.drawable.icon_sticker_tattoo,
            R.string.sticker_tattoo,
            RalriZaFragment::class.java,
            6005
        )
    )

    /**
     * A bottom navigation tab item.
     */
    class BottomNavItem(
        val iconRes: Int = -1,
        val nameRes: Int = -1,
        val fragmentClass: Class<out Fragment>? = null,
        val id: Int = -1
    )
}
