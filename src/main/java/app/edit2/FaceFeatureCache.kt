package app.edit2

import app.adjust.AdjustType
import app.editor.adapter.ItemViewTypeResolver

/**
 * 按调节类型和 item 位置缓存调节进度与选中值，切回时用于恢复显示。
 *
 * 调节类型按其序号（4 到 10）区分，每种类型各有一张进度表和一张取值表；
 * 序号 4 和 5 另有一张选中项表。
 */
class FaceFeatureCache private constructor() {

    /**
     * Progress tables are keyed by itemPosition. The inner key is
     * ItemViewTypeResolver.joinKey(itemPosition, feature), so each item's features are kept apart.
     */
    val type4Progress: LinkedHashMap<Int, HashMap<String, Float>> = LinkedHashMap()

    val type4Values: LinkedHashMap<Int, String> = LinkedHashMap()

    val type7Progress: LinkedHashMap<Int, HashMap<String, Float>> = LinkedHashMap()

    val type7Values: LinkedHashMap<Int, String> = LinkedHashMap()

    val type6Progress: LinkedHashMap<Int, HashMap<String, Float>> = LinkedHashMap()

    val type6Values: LinkedHashMap<Int, String> = LinkedHashMap()

    val type5Progress: LinkedHashMap<Int, HashMap<String, Float>> = LinkedHashMap()

    val type5Values: LinkedHashMap<Int, String> = LinkedHashMap()

    val type8Progress: LinkedHashMap<Int, HashMap<String, Float>> = LinkedHashMap()

    val type8Values: LinkedHashMap<Int, String> = LinkedHashMap()

    val type9Progress: LinkedHashMap<Int, HashMap<String, Float>> = LinkedHashMap()

    val type9Values: LinkedHashMap<Int, String> = LinkedHashMap()

    val type10Progress: LinkedHashMap<Int, HashMap<String, Float>> = LinkedHashMap()

    val type10Values: LinkedHashMap<Int, String> = LinkedHashMap()

    val type4Items: HashMap<Int, String> = HashMap()

    val type5Items: HashMap<Int, String> = HashMap()

    /**
     * 读取缓存的调节进度；没有记录或为负数时返回该类型的默认值。
     */
    fun getValueA(itemPosition: Int, feature: String, eyeType: AdjustType): Float {
        // Defaults by ordinal are 4→40, 5→60, 6→70 and 10→80. Ordinals 7, 8 and 9 have no default
        // of their own and fall through to 50. Any other ordinal returns 0.
        when (eyeType.ordinal) {
            4 -> {
                val value = getCachedFloat(itemPosition, feature, type4Progress)
                // A negative stored value counts as unset, so storing -1 restores the default.
                if (value != null && value >= 0f) {
                    return value
                }
                return 40f
            }

            5 -> {
                val value = getCachedFloat(itemPosition, feature, type5Progress)
                if (value != null && value >= 0f) {
                    return value
                }
                return 60f
            }

            6 -> {
                val value = getCachedFloat(itemPosition, feature, type6Progress)
                if (value != null && value >= 0f) {
                    return value
                }
                return 70f
            }

            7 -> {
                val value = getCachedFloat(itemPosition, feature, type7Progress)
                if (value != null && value >= 0f) {
                    return value
                }
            }

            8 -> {
                val value = getCachedFloat(itemPosition, feature, type8Progress)
                if (value != null && value >= 0f) {
                    return value
                }
            }

            9 -> {
                val value = getCachedFloat(itemPosition, feature, type9Progress)
                if (value != null && value >= 0f) {
                    return value
                }
            }

            10 -> {
                val value = getCachedFloat(itemPosition, feature, type10Progress)
                if (value != null && value >= 0f) {
                    return value
                }
                return 80f
            }

            else -> {
                return 0f
            }
        }
        // Reached only by ordinals 7, 8 and 9 when no usable cached value exists.
        return 50f
    }

    /**
     * Only ordinals 4 and 5 have item tables. Every other type returns "".
     */
    fun typeNameString(itemPosition: Int, eyeType: AdjustType): String {
        return when (eyeType.ordinal) {
            4 -> getCachedString(itemPosition, type4Items)
            5 -> getCachedString(itemPosition, type5Items)
            else -> ""
        }
    }

    fun getValueAStringName(itemPosition: Int, eyeType: AdjustType): String {
        return when (eyeType.ordinal) {
            4 -> getCachedString(itemPosition, type4Values)
            5 -> getCachedString(itemPosition, type5Values)
            6 -> getCachedString(itemPosition, type6Values)
            7 -> getCachedString(itemPosition, type7Values)
            8 -> getCachedString(itemPosition, type8Values)
            9 -> getCachedString(itemPosition, type9Values)
            10 -> getCachedString(itemPosition, type10Values)
            else -> ""
        }
    }

    /**
     * 清空 [itemPosition] 对应的所有缓存。
     */
    fun removeAll(itemPosition: Int) {
        // Clears the value, progress and item tables, so later reads for this position return
        // defaults or "".
        type4Values.remove(itemPosition)
        type7Values.remove(itemPosition)
        type6Values.remove(itemPosition)
        type5Values.remove(itemPosition)
        type8Values.remove(itemPosition)
        type9Values.remove(itemPosition)
        type10Values.remove(itemPosition)
        type4Progress.remove(itemPosition)
        type7Progress.remove(itemPosition)
        type6Progress.remove(itemPosition)
        type5Progress.remove(itemPosition)
        type8Progress.remove(itemPosition)
        type9Progress.remove(itemPosition)
        type10Progress.remove(itemPosition)
        type4Items.remove(itemPosition)
        type5Items.remove(itemPosition)
    }

    /**
     * Ordinals outside 4..10 are ignored without storing anything.
     */
    fun bindValueA(value: Float, itemPosition: Int, feature: String, eyeType: AdjustType) {
        when (eyeType.ordinal) {
            4 -> putCachedFloat(itemPosition, feature, value, type4Progress)
            5 -> putCachedFloat(itemPosition, feature, value, type5Progress)
            6 -> putCachedFloat(itemPosition, feature, value, type6Progress)
            7 -> putCachedFloat(itemPosition, feature, value, type7Progress)
            8 -> putCachedFloat(itemPosition, feature, value, type8Progress)
            9 -> putCachedFloat(itemPosition, feature, value, type9Progress)
            10 -> putCachedFloat(itemPosition, feature, value, type10Progress)
            else -> return
        }
    }

    /**
     * Only ordinals 4 and 5 are recorded; every other type is dropped.
     */
    fun putTypeStrings(itemPosition: Int, item: String, eyeType: AdjustType) {
        when (eyeType.ordinal) {
            4 -> type4Items.put(itemPosition, item)
            5 -> type5Items.put(itemPosition, item)
            else -> return
        }
    }

    fun bindValueAStringName(itemPosition: Int, value: String, eyeType: AdjustType) {
        when (eyeType.ordinal) {
            4 -> putCachedString(itemPosition, value, type4Values)
            5 -> putCachedString(itemPosition, value, type5Values)
            6 -> putCachedString(itemPosition, value, type6Values)
            7 -> putCachedString(itemPosition, value, type7Values)
            8 -> putCachedString(itemPosition, value, type8Values)
            9 -> putCachedString(itemPosition, value, type9Values)
            10 -> putCachedString(itemPosition, value, type10Values)
            else -> return
        }
    }

    companion object Holder {
        @Volatile
        private var instance: FaceFeatureCache? = null

        /**
         * The constructor is private, so this is the only way to get the shared cache.
         */
        fun getInstance(): FaceFeatureCache {
            return instance ?: synchronized(this) {
                instance ?: FaceFeatureCache().also { instance = it }
            }
        }

        fun getCachedFloat(
            itemPosition: Int,
            featureType: String,
            map: LinkedHashMap<Int, HashMap<String, Float>>,
        ): Float? {
            // Reading a position for the first time inserts an empty inner map and returns null,
            // so a read also creates an entry.
            if (!map.containsKey(itemPosition)) {
                map.put(itemPosition, HashMap())
                return null
            }
            val key = ItemViewTypeResolver.joinKey(itemPosition, featureType)
            return map[itemPosition]?.get(key)
        }

        fun getCachedString(
            itemPosition: Int,
            map: HashMap<Int, String>,
        ): String {
            // Returns "" whenever the position has no entry, including when the map is empty.
            return if (map.isEmpty()) {
                ""
            } else if (map.containsKey(itemPosition)) {
                map[itemPosition]!!
            } else {
                ""
            }
        }

        fun putCachedFloat(
            itemPosition: Int,
            featureType: String,
            value: Float,
            map: LinkedHashMap<Int, HashMap<String, Float>>,
        ) {
            val key = ItemViewTypeResolver.joinKey(itemPosition, featureType)
            // The inner map is created on the first write for a position.
            val storage = map.computeIfAbsent(itemPosition) {
                HashMap()
            }
            storage[key] = value
        }

        fun putCachedString(
            itemPosition: Int,
            value: String,
            map: LinkedHashMap<Int, String>,
        ) {
            // Both paths store the value, so any earlier string for the position is replaced.
            if (map[itemPosition] != null) {
                map[itemPosition] = value
                return
            }
            map[itemPosition] = value
        }
    }
}
