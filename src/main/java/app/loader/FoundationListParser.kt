/*
 * Parses the foundation config JSON into an ItemList of SkinFoundationEntity for FoundationCache's
 * load chain. It also implements a Predicate over string pairs and provides a static info-logging
 * helper.
 */
package app.loader

import android.util.Log
import android.util.Pair
import androidx.window.extensions.core.util.function.Predicate
import com.alnolix.midaza.data.itembean.skin.SkinFoundationEntity
import io.reactivex.functions.Function
import explore.config.ItemList
import org.json.JSONException
import org.json.JSONObject

/**
 * owner is accepted but not kept.
 */
class FoundationListParser(owner: Any?) : Function<Any, Any?>, Predicate<Pair<String, String>> {

    /**
     * A missing "items" array gives an empty list. A JSONException from any entry is rethrown.
     */
    override fun apply(o: Any): Any? {
        return try {
            val itemList = ItemList()
            val jSONObject = o as JSONObject
            jSONObject.optInt("version")
            // optJSONArray yields null when "items" is absent or is not an array, and the loop is
            // then skipped.
            val optJSONArray = jSONObject.optJSONArray("items")
            if (optJSONArray != null) {
                for (i in 0 until optJSONArray.length()) {
                    // A new SkinFoundationEntity builds each entry. Null results are dropped, and
                    // the rest keep array order.
                    val adjustFunIdEntity = SkinFoundationEntity::class.java.newInstance().create(optJSONArray.getJSONObject(i))
                    if (adjustFunIdEntity != null) {
                        itemList.list.add(adjustFunIdEntity)
                    }
                }
            }
            itemList
        } catch (e: JSONException) {
            e.printStackTrace()
            throw e
        }
    }

    override fun test(resultMap: Pair<String, String>): Boolean {
        throw NullPointerException()
    }

    companion object {
        /**
         * Logs at info level with prefix placed before suffix. A null suffix appears as the text
         * "null".
         */
        @JvmStatic
        public fun logMessage(suffix: String?, prefix: String, tag: String) { Log.i(tag, prefix + suffix) }
    }
}
