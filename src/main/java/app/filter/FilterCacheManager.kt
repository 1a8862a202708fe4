package app.filter

import app.model2.SpacerItem
import lookup.property.LookupProperty

/**
 * Remembers the filter strength last set on each filter layer, keyed by the layer's created time,
 * so the panel shows it again when the layer is selected. One instance is shared (see instance).
 */
class FilterCacheManager {

    private val progress = HashMap<Long, Float>()

    /** Stores the item's current lookup progress (0..1). */
    fun save(item: SpacerItem) {
        synchronized(progress) { progress[item.createdTime] = (item.effect as LookupProperty).lookupProgress }
    }

    fun removeItem(item: SpacerItem) {
        synchronized(progress) { progress.remove(item.createdTime) }
    }

    /** The layer's stored progress times scale, or nodeIntensity when the layer has none stored. */
    fun getIntensity(createdTime: Long, nodeIntensity: Int, scale: Float): Float =
        synchronized(progress) { progress[createdTime] }?.let { it * scale } ?: nodeIntensity.toFloat()

    fun clear() {
        synchronized(progress) { progress.clear() }
    }

    companion object {
        @Volatile
        @JvmField
        var instance: FilterCacheManager? = null
    }
}
