/*
 * Holds one sticker entry and parses a JSON array of such entries into a list, in array order.
 */
package explore.config

import org.json.JSONArray

class StickerItem {
    var cover: String? = null
    var sticker: String? = null
    var stickerType = 0
    var initialSliderValue: Float? = null

    object Parser {

        /**
         * Missing keys default to "" for cover and sticker and to 2 for stickerType.
         */
        fun parseList(jsonArray: JSONArray): ArrayList<StickerItem> {
            val items = ArrayList<StickerItem>()
            for (i in 0 until jsonArray.length()) {
                val jsonObject = jsonArray.optJSONObject(i)
                val cover = jsonObject.optString("cover", "")
                val sticker = jsonObject.optString("sticker", "")
                val stickerType = jsonObject.optInt("stickerType", 2)
                // optDouble returns NaN when the key is missing, so parsed items hold NaN there,
                // not null.
                val initialSliderValue = jsonObject.optDouble("initialSliderValue").toFloat()
                val item = StickerItem()
                item.cover = cover
                item.sticker = sticker
                item.stickerType = stickerType
                item.initialSliderValue = initialSliderValue
                items.add(item)
            }
            return items
        }
    }

}
