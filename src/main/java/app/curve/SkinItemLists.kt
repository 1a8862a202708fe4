/*
 * Lists the two skin tools, tone and texture, each pairing an icon and a label resource with the
 * Fragment class it opens.
 */
package app.curve

import androidx.fragment.app.Fragment
import app.ui.edit.BottomToneFragment
import app.ui.edit.SkinDetailFragment
import midaza.bodyeditor.faceapp.R

object SkinItemLists {

    @JvmField
    val skinItems = arrayListOf(
        SkinItem(
            iconRes = R.drawable.icon_skin_tone,
            nameRes = R.string.bottom_item_node_skin_tone,
            fragmentClass = BottomToneFragment::class.java
        ),
        SkinItem(
            iconRes = R.drawable.icon_skin_texture,
            nameRes = R.string.bottom_item_node_skin_texture,
            fragmentClass = SkinDetailFragment::class.java
        )
    )

    /**
     * Every field has a default, with fragmentClass defaulting to null. As a plain class, items
     * compare by identity.
     */
    class SkinItem(
        val iconRes: Int = -1,
        val nameRes: Int = -1,
        val fragmentClass: Class<out Fragment>? = null
    )
}
