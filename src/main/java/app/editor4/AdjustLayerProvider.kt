/*
 * Returns the shape layer that adjustment code edits. It prefers the editor's first layer when
 * that layer is a ShapeItem, and remembers it for later calls.
 */
package app.editor4

import android.content.Context
import app.model2.ShapeItem
import com.alnolix.midaza.AppApplication
import app.editor2.EditorManager

class AdjustLayerProvider {
    val context: Context = AppApplication.mContext
    var cachedItem: ShapeItem? = null
    fun getLayer(): ShapeItem {
        val temp = context
        val shapeItem = EditorManager.getInstance(temp).layerItemManager.allItems.firstOrNull()
        if (shapeItem is ShapeItem) {
            cachedItem = shapeItem
            return shapeItem
        }
        // This is reached when there is no first layer or it is not a ShapeItem. The last
        // remembered item is reused, or a new one is created once and kept.
        var item = cachedItem
        return when {
            item != null -> {
                item
            }
            else -> {
                cachedItem = ShapeItem(temp)
                cachedItem!!
            }
        }
    }
}
