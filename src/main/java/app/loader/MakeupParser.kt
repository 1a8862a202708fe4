package app.loader

import com.alnolix.midaza.data.itembean.makeup.MakeupParseResource
import com.google.gson.JsonElement
import json.JsonFormatException
import io.reactivex.functions.Function
import org.json.JSONObject

class MakeupParser(
    val cache: MakeupCache
) : Function<Any, MakeupParseResource?> {

    /**
     * Goes through an intermediate JsonElement. Any exception becomes a failure wrapping the JSON
     * text, which is thrown to the caller.
     */
    override fun apply(o: Any): MakeupParseResource? {
        val jsonObject = o as JSONObject
        val gson = cache.lock.gson
        val parse: Result<MakeupParseResource> = try {
            Result.success(
                gson.fromJson(
                    gson.fromJson(jsonObject.toString(), JsonElement::class.java),
                    MakeupParseResource::class.java
                )
            )
        } catch (e: Exception) {
            val json = jsonObject.toString()
            val message = MakeupParseResource::class.java.javaClass.toString() + " \u8f6c\u6362\u5f02\u5e38"
            Result.failure(JsonFormatException(e, json, message))
        }

        // The failure's exception is rethrown so the caller receives the error.
        return parse.getOrThrow()
    }
}
