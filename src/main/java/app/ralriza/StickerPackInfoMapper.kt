package app.ralriza

import app.functions.ResultMapper
import explore.config.StickerGroup2
import org.json.JSONException
import org.json.JSONObject

class StickerPackInfoMapper(private val loader: StickerPackInfoLoader) : ResultMapper {
    override fun apply(obj: Any?): Any? {
        return try {
            val json = obj as JSONObject
            // Builds a StickerGroup2 from the JSON. A JSONException is logged and yields null.
            StickerGroup2(null).create(json)
        } catch (e: JSONException) {
            e.printStackTrace()
            null
        }
    }
}
