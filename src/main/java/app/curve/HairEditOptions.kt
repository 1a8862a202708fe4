/*
 * Defines the two hair-edit catalogues, styles and volumes, as fixed lists of items. Each item
 * holds an icon, a title string resource, an access level, the type string passed to the edit and
 * a stable id. getAccessLevel resolves the level that applies right now. It reads a per-item
 * preference flag that can lower level 5 to level 2.
 */
package app.curve

import com.alnolix.midaza.AppApplication
import app.util2.PrefsHelper
import midaza.bodyeditor.faceapp.R

object HairEditOptions {

    /**
     * Each catalogue starts with a "none" item, which has access level 0 and an empty id.
     */
    val hairStyles = arrayListOf(
        HairEditItem(R.drawable.icon_none, R.string.none, hairEditType = "none"),
        HairEditItem(
            R.mipmap.thumbnail_hair_straight,
            R.string.straight,
            accessLevel = 1,
            hairEditType = "hairstyle-straight",
            id = "hair_style_straight"
        ),
        HairEditItem(
            R.mipmap.thumbnail_hair_bob,
            R.string.bob,
            accessLevel = 1,
            hairEditType = "hairstyle-bob",
            id = "hair_style_bob"
        ),
        HairEditItem(
            R.mipmap.thumbnail_hair_wavy,
            R.string.wavy,
            accessLevel = 1,
            hairEditType = "haircurly",
            id = "hair_style_wavy"
        ),
        HairEditItem(
            R.mipmap.thumbnail_hair_fishtail,
            R.string.fishtail,
            accessLevel = 5,
            hairEditType = "hairstyle-fishtail",
            id = "hair_style_fishtail"
        )
    )

    /**
     * The hair part entry omits accessLevel, so it keeps the default of 0, unlike its neighbours.
     */
    val hairVolumes = arrayListOf(
        HairEditItem(R.drawable.icon_none, R.string.none, hairEditType = "none"),
        HairEditItem(
            R.mipmap.thumbnail_hair_hairline,
            R.string.hairline,
            accessLevel = 1,
            hairEditType = "hairline",
            id = "hair_volume_hairline"
        ),
        HairEditItem(
            R.mipmap.thumbnail_hair_hairpart,
            R.string.hair_part,
            hairEditType = "hairpart",
            id = "hair_volume_hair_part",
        ),
        HairEditItem(
            R.mipmap.thumbnail_hair_thickness,
            R.string.hair_thickness,
            accessLevel = 1,
            hairEditType = "hairvoluminous",
            id = "hair_volume_hair_thickness",
        ),
        HairEditItem(
            R.mipmap.thumbnail_hair_smooth,
            R.string.hair_smoothness,
            accessLevel = 5,
            hairEditType = "hairsmooth",
            id = "hair_volume_hair_smooth",
        )
    )


    class HairEditItem(
        val iconRes: Int = -1,
        val titleRes: Int = -1,
        @JvmField val accessLevel: Int = 0,
        val hairEditType: String = "none",
        val id: String = ""
    ) {
        // Level 5 turns into level 2 once the "once_for_free_" flag of this item is set
        fun getAccessLevel(): Int {
            if (accessLevel == 5) {
                // The key is built from the id, so fishtail reads
                // "once_for_free_hair_style_fishtail", defaulting to false. The == true comparison
                // also treats a null result as false. appContext!! throws if the application
                // context is not set yet.
                return if (PrefsHelper.readPrefBoolean(
                        AppApplication.appContext!!,
                        "AppData",
                        "getInstance(...)",
                        "once_for_free_$id",
                        false
                    ) == true
                ) 2 else 5
            }
            // Levels other than 5, such as 0 or 1, come back unchanged.
            return accessLevel
        }
    }
}
