package app.edit2

import beauty.filter.LiftProperty
import beauty.filter.PlumpProperty

/**
 * 特效相关的四张缓存表及两个属性对象的持有者。
 */
class EffectStateStore {
    /**
     * Each table is keyed by face id, and LinkedHashMap keeps entries in insertion order when
     * iterated.
     */
    val resourceMap: LinkedHashMap<Int, Any> = LinkedHashMap()
    val nameMap: LinkedHashMap<Int, Any> = LinkedHashMap()
    val indexMap: LinkedHashMap<Int, Any> = LinkedHashMap()
    val stateMap: LinkedHashMap<Int, Any> = LinkedHashMap()
    val plumpProperty: PlumpProperty = PlumpProperty()
    val liftProperty: LiftProperty = LiftProperty()
}
