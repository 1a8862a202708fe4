/*
 * Wraps Gson parsing in Result. Each method returns success with the parsed value, or failure
 * holding a JsonFormatException with the cause, the raw input and the target type followed by a
 * fixed suffix. One Gson instance serves all three methods.
 */
package json

import com.alnolix.midaza.data.itembean.parse.CollageParseEntity
import com.google.gson.Gson
import com.google.gson.JsonObject
import java.lang.reflect.Type

class JsonParser {

    val gson = Gson()

    fun parseCollage(jsonObject: JsonObject): Result<CollageParseEntity> {
        return try {
            Result.success(gson.fromJson(jsonObject, CollageParseEntity::class.java))
        } catch (e: Exception) {
            val parseException = JsonFormatException(
                e,
                jsonObject.toString(),
                CollageParseEntity::class.java.toString() + " 转换异常"
            )
            Result.failure(parseException)
        }
    }

    fun parseJson(clazz: Class<*>, json: String): Result<Any?> {
        return try {
            Result.success(gson.fromJson(json, clazz))
        } catch (e: Exception) {
            Result.failure(
                JsonFormatException(
                    e,
                    json,
                    clazz.toString() + " 转换异常"
                )
            )
        }
    }

    /**
     * T is not checked at runtime, so a type that doesn't match T raises ClassCastException at the
     * caller, outside this try.
     */
    fun <T> parseJsonWithType(json: String, type: Type): Result<T> {
        return try {
            Result.success(gson.fromJson<T>(json, type))
        } catch (e: Exception) {
            Result.failure(
                JsonFormatException(
                    e,
                    json,
                    type.toString() + " 转换异常"
                )
            )
        }
    }

}
