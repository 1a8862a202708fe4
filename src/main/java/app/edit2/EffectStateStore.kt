package app.edit2

import beauty.filter.LiftProperty
import beauty.filter.PlumpProperty

/**
 * 特效相关的四张缓存表及两个属性对象的持有者。
 */
class EffectStateStore {
    /**
     * Each table is keyed by String, and LinkedHashMap keeps entries in insertion order when
     * iterated.
     */
    val resourceMap: LinkedHashMap<String, Any> = LinkedHashMap()
    val nameMap: LinkedHashMap<String, Any> = LinkedHashMap()
    val indexMap: LinkedHashMap<String, Any> = LinkedHashMap()
    val stateMap: LinkedHashMap<String, Any> = LinkedHashMap()
    val bitmapPool: PlumpProperty = PlumpProperty()
    val bitmapLoader: LiftProperty = LiftProperty()
}
