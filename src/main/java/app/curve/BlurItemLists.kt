/*
 * Holds the fixed catalogue of background-blur choices in four shared lists and finds an item by
 * its numeric id. The gauss and bokeh lists describe each entry by drawable and string resources.
 * The mosaic and glitch lists leave those at -1 and supply a remote thumbnail and a hex color
 * instead. Every item also carries a string key and an unlockType, which is 0 unless set. findById
 * searches all four lists, which keep their ids in separate hundreds (100s, 200s, 300s, 400s) so
 * that no two lists clash.
 */
package app.curve

import midaza.bodyeditor.faceapp.R

object BlurItemLists {

    @JvmField
    val gaussBlurItems = arrayListOf(
            BlurItem(
                R.drawable.icon_blur_gauss, R.string.gauss, 100,
                key = "bgBlur_blur_gauss"
            ),
            BlurItem(
                R.drawable.icon_blur_motion, R.string.motion, 101,
                key = "bgBlur_blur_motion"
            ),
            BlurItem(
                R.drawable.icon_blur_spin, R.string.spin, 102,
                key = "bgBlur_blur_spin"
            ),
            BlurItem(
                R.drawable.icon_blur_radial, R.string.radial, 103,
                key = "bgBlur_blur_radial"
            ),
            BlurItem(
                R.drawable.icon_blur_matte, R.string.matte, 104,
                unlockType = 2, key = "bgBlur_blur_matte"
            )

    )

    /**
     * Bokeh ids run from 200 to 205 in list order, and heart (204) is the only entry that sets
     * unlockType 2.
     */
    @JvmField
    val bokehItems = arrayListOf(
            BlurItem(
                R.drawable.icon_bokeh_circle, R.string.circle, 200,
                key = "bgBlur_bokeh_circle"
            ),
            BlurItem(
                R.drawable.icon_bokeh_drop, R.string.drop, 201,
                key = "bgBlur_bokeh_drop"
            ),
            BlurItem(
                R.drawable.icon_bokeh_rhombus, R.string.rhombus, 202,
                key = "bgBlur_bokeh_rhombus"
            ),
            BlurItem(
                R.drawable.icon_bokeh_hexagon, R.string.hexagon, 203,
                key = "bgBlur_bokeh_hexagon"
            ),
            BlurItem(
                R.drawable.icon_bokeh_heart, R.string.heart, 204,
                unlockType = 2, key = "bgBlur_bokeh_heart"
            ),
            BlurItem(
                R.drawable.icon_bokeh_diamond, R.string.diamond, 205,
                key = "bgBlur_bokeh_diamond"
            )

    )

    /**
     * Mosaic entries set no iconRes or nameRes, so both stay -1. All five share one color and
     * differ in id (300 to 304), thumbnail and key, and only 303 sets unlockType 2.
     */
    @JvmField
    val mosaicItems = arrayListOf(
            BlurItem(
                id = 300,
                thumbnailUrl = "https://cdn.example/android/bg_blur/thumbnail_blur_mosaic_01.jpg",
                color = "#EB1467", key = "bgBlur_mosaic_square"
            ),
            BlurItem(
                id = 301,
                thumbnailUrl = "https://cdn.example/android/bg_blur/thumbnail_blur_mosaic_02.jpg",
                color = "#EB1467", key = "bgBlur_mosaic_triangle"
            ),
            BlurItem(
                id = 302,
                thumbnailUrl = "https://cdn.example/android/bg_blur/thumbnail_blur_mosaic_03.jpg",
                color = "#EB1467", key = "bgBlur_mosaic_hexagon"
            ),
            BlurItem(
                id = 303, unlockType = 2,
                thumbnailUrl = "https://cdn.example/android/bg_blur/thumbnail_blur_mosaic_04.jpg",
                color = "#EB1467", key = "bgBlur_mosaic_lattice"
            ),
            BlurItem(
                id = 304,
                thumbnailUrl = "https://cdn.example/android/bg_blur/thumbnail_blur_mosaic_05.jpg",
                color = "#EB1467", key = "bgBlur_mosaic_round"
            )
    )

    /**
     * Glitch ids run from 400 to 407 and every entry uses the same color, while the last three
     * (405, 406, 407) set unlockType 2.
     */
    @JvmField
    val glitchItems = arrayListOf(
            BlurItem(
                id = 400,
                thumbnailUrl = "https://cdn.example/android/bg_blur/thumbnail_blur_glitch_01.jpg",
                color = "#000000", key = "bgBlur_glitch_01"
            ),
            BlurItem(
                id = 401,
                thumbnailUrl = "https://cdn.example/android/bg_blur/thumbnail_blur_glitch_02.jpg",
                color = "#000000", key = "bgBlur_glitch_02"
            ),
            BlurItem(
                id = 402,
                thumbnailUrl = "https://cdn.example/android/bg_blur/thumbnail_blur_glitch_03.jpg",
                color = "#000000", key = "bgBlur_glitch_03"
            ),
            BlurItem(
                id = 403,
                thumbnailUrl = "https://cdn.example/android/bg_blur/thumbnail_blur_glitch_04.jpg",
                color = "#000000", key = "bgBlur_glitch_04"
            ),
            BlurItem(
                id = 404,
                thumbnailUrl = "https://cdn.example/android/bg_blur/thumbnail_blur_glitch_05.jpg",
                color = "#000000", key = "bgBlur_glitch_05"
            ),
            BlurItem(
                id = 405, unlockType = 2,
                thumbnailUrl = "https://cdn.example/android/bg_blur/thumbnail_blur_glitch_06.jpg",
                color = "#000000", key = "bgBlur_glitch_06"
            ),
            BlurItem(
                id = 406, unlockType = 2,
                thumbnailUrl = "https://cdn.example/android/bg_blur/thumbnail_blur_glitch_07.jpg",
                color = "#000000", key = "bgBlur_glitch_07"
            ),
            BlurItem(
                id = 407, unlockType = 2,
                thumbnailUrl = "https://cdn.example/android/bg_blur/thumbnail_blur_glitch_08.jpg",
                color = "#000000", key = "bgBlur_glitch_08"
            )

    )


    /**
     * A plain class rather than a data class, so two BlurItem instances compare by identity, not
     * by their fields. Every parameter has a default, which lets the lists above name only the
     * fields each kind of item uses.
     */
    class BlurItem(

        val iconRes: Int = -1,
        val nameRes: Int = -1,
        val id: Int = -1,
        val unlockType: Int = 0,

        val thumbnailUrl: String = "",
        val color: String = "",
        val key: String = "",
    )

    /** Looks the id up across all blur, bokeh, mosaic and glitch items. */
    @JvmStatic
    fun findById(id: Int): BlurItem? {
        // Builds a fresh flattened list on each call, in the order gauss, bokeh, mosaic, glitch.
        // If two lists ever held the same id, the item from the earlier list would be returned.
        for (item in listOf(
                gaussBlurItems,
                bokehItems,
                mosaicItems,
                glitchItems
            ).flatten()
        ) {
            if (item.id == id) {
                return item
            }
        }
        // Reached when nothing matches, e.g. findById(-1) or findById(105), since the ids shown
        // are only 100–104, 200–205, 300–304 and 400–407.
        return null
    }


}
