/*
 * Holds color properties by integer key in insertion order, plus a default property, behind a
 * lazily created process-wide singleton.
 */
package app.edit2

import app.edit.ColorProperty

/**
 * 调整项管理类
 */
class AdjustItemStore {

    var items: LinkedHashMap<Int, ColorProperty> = LinkedHashMap()

    val defaultItem: ColorProperty = ColorProperty()

    /**
     * 单例实现
     */
    companion object {
        @Volatile
        private var INSTANCE: AdjustItemStore? = null

        fun getInstance(): AdjustItemStore {
            return INSTANCE ?: synchronized(this) {
                INSTANCE ?: AdjustItemStore().also { INSTANCE = it }
            }
        }
    }

    /**
     * 更新指定key的属性值
     */
    fun updateItem(key: Int, feature: String, color: String) {
        // Keys not already in items are ignored; nothing is created for them.
        items[key]?.let { property ->
            property.label = feature
            property.setColor(color)
        }
    }
}
