package app.ralriza

import app.functions.ResultMapper
import explore.config.StickerConfig
import org.json.JSONException
import org.json.JSONObject

/**
 * Turns the JSON object into a StickerConfig, or null when parsing fails.
 */
class PackageInfoParser : ResultMapper {
    override fun apply(obj: Any?): Any? {
        // A JSONException is logged and yields null instead of a config.
        return try {
            val json = obj as JSONObject
            StickerConfig.Parser.parse(json)
        } catch (e: JSONException) {
            e.printStackTrace()
            null
        }
    }
}
