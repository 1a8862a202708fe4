/*
 * Turns a config JSON object into an ItemList of RemoteResourceItem for CutoutBackgroundCache's
 * load chain. It also provides a helper that stamps the current time into a Bundle.
 */
package app.loader

import android.os.Bundle
import io.reactivex.functions.Function
import explore.config.ItemList
import org.json.JSONException
import org.json.JSONObject
import app.resource.RemoteResourceItem

class VersionListParser : Function<Any, Any?> {
    override fun apply(o: Any): Any? {
        return try {
            val itemList = ItemList()
            val jSONObject = o as JSONObject
            jSONObject.optInt("version")
            val optJSONArray = jSONObject.optJSONArray("items")
            if (optJSONArray != null) {
                for (i in 0 until optJSONArray.length()) {
                    // Each entry goes through the create method of a new RemoteResourceItem, and
                    // null results are skipped. A missing or non-array "items" gives an empty
                    // list. A JSONException from getJSONObject is printed and rethrown.
                    val adjustFunIdEntity = RemoteResourceItem::class.java.newInstance().create(optJSONArray.getJSONObject(i))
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

    companion object {

        @JvmStatic
        fun putCurrentTime(bundle: Bundle, key: String) {
            bundle.putLong(key, System.currentTimeMillis())
        }
    }
}
