/*
 * Serves as the JSON-to-ItemList parser in CutoutEffectCache's load chain. It also implements a
 * predicate and a DeviceConfigs listener action, and type decides how that action behaves. The
 * list that apply builds is later filtered into the cache by PresetClickHandler.accept.
 */
package app.loader

import android.app.Activity
import android.graphics.Outline
import android.view.View
import androidx.window.extensions.core.util.function.Predicate
import hi.DeviceConfigs
import app.listener3.EventDispatcher
import app.util2.DefaultListener
import io.reactivex.functions.Function
import explore.config.ItemList
import org.json.JSONException
import org.json.JSONObject
import app.resource.RemoteResourceItem

/**
 * owner is not stored. type selects the branch in invoke, and the no-argument constructor uses 2.
 */
class CutoutEffectsCallback(owner: Any?, val type: Int) : Function<Any, Any?>, Predicate<Any>, DeviceConfigs.ListenerAction {

    constructor() : this(null, 2)

    /**
     * Same mapping as VersionListParser: "items" entries become RemoteResourceItem, a missing
     * array gives an empty list, and a JSONException is rethrown.
     */
    override fun apply(o: Any): Any? {
        return try {
            val itemList = ItemList()
            val jSONObject = o as JSONObject
            jSONObject.optInt("version")
            val optJSONArray = jSONObject.optJSONArray("items")
            if (optJSONArray != null) {
                for (i in 0 until optJSONArray.length()) {
                    // Each entry is built through the create method of a new RemoteResourceItem.
                    // Entries for which create returns null are skipped, and the rest keep array
                    // order.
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

    override fun invoke(p1: Any?) {
        when (type) {
            // Type 2 treats the argument as an EventDispatcher.Listener and fires onEvent. Any
            // other type casts the argument to DefaultListener, which fails with
            // ClassCastException for any other object.
            2 -> (p1 as EventDispatcher.Listener).onEvent()
            else -> p1 as DefaultListener
        }
    }

    override fun test(p1: Any): Boolean {
        p1 as Activity
        throw NullPointerException()
    }

    companion object {

        @JvmStatic
        fun getViewWidth(view: View, viewName: String, outline: Outline, outlineName: String): Int {
            return view.width
        }
    }
}
