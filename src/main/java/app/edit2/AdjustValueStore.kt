/*
 * Stores per-type adjustment values in a lazily created process-wide singleton: float values keyed
 * by type and by a joined type-feature key, plus one string and one label per type.
 */
package app.edit2

import app.editor.adapter.ItemViewTypeResolver

class AdjustValueStore {

    // Map<type, Map<uniqueKey, Value>>
    var floatValues: LinkedHashMap<Int, HashMap<String, Float>> = linkedMapOf()
    var stringValues: HashMap<Int, String> = hashMapOf()
    private var labels: HashMap<Int, String> = hashMapOf()

    /**
     * Returns defaultValue when the type has no map yet (creating an empty one) or when the stored
     * value is missing or negative; for example, a stored -1f reads back as defaultValue.
     */
    fun getFloatValue(type: Int,feature: String, defaultValue: Float): Float {
        if (!floatValues.containsKey(type)) {
            floatValues[type] = hashMapOf()
            return defaultValue
        }

        val fullKey = ItemViewTypeResolver.joinKey(type, feature)
        return floatValues[type]?.get(fullKey)?.takeIf { it >= 0 } ?: defaultValue
    }

    fun setFloatValue(type: Int,feature: String, value: Float) {
        val fullKey = ItemViewTypeResolver.joinKey(type, feature)
        val values = floatValues.computeIfAbsent(type) { hashMapOf() }
        values[fullKey] = value
    }

    fun setStringValue(type: Int, value: String) {
        if (stringValues[type] == value) return
        stringValues[type] = value
    }

    /**
     * A missing label reads as an empty string.
     */
    fun getLabel(type: Int): String {
        return if (labels.isEmpty() || !labels.containsKey(type)) "" else labels[type]!!
    }
    fun setLabel(type: Int, value: String) {
        val labels = labels
        // Empty values and values equal to the current label are ignored, so this method can't
        // clear a label.
        if (value.isEmpty() || labels[type] != null && labels[type] == value) return
        labels[type] = value
    }

    companion object Factory {
        @Volatile
        private var INSTANCE: AdjustValueStore? = null

        fun getInstance(): AdjustValueStore {
            if (INSTANCE == null) {
                synchronized(this) {
                    if (INSTANCE == null) {
                        INSTANCE = AdjustValueStore()
                    }
                }
            }
            return INSTANCE!!
        }
    }
}
