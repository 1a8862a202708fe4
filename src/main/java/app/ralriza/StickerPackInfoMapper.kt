/*
 * Parses the loaded JSONObject into a new StickerGroup2 via create; a JSONException is printed and
 * the result is null.
 */
package app.ralriza

import io.reactivex.functions.Function
import explore.config.StickerGroup2
import org.json.JSONException
import org.json.JSONObject

class StickerPackInfoMapper(private val loader: StickerPackInfoLoader) : Function<Any?, Any?> {
    override fun apply(obj: Any): Any? {
        return try {
            val json = obj as JSONObject
            StickerGroup2().create(json)
        } catch (e: JSONException) {
            e.printStackTrace()
            null
        }
    }
}
