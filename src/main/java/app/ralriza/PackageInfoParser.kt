/*
 * Casts the loaded object to a JSONObject and parses it into a StickerConfig with
 * StickerConfig.Parser; a JSONException is printed and the result is null.
 */
package app.ralriza

import io.reactivex.functions.Function
import explore.config.StickerConfig
import org.json.JSONException
import org.json.JSONObject

class PackageInfoParser : Function<Any?, Any?> {
    override fun apply(obj: Any): Any? {
        return try {
            val json = obj as JSONObject
            StickerConfig.Parser.parse(json)
        } catch (e: JSONException) {
            e.printStackTrace()
            null
        }
    }
}
