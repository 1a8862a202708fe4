/*
 * Stores text and per-feature float values by index for three mark types, reached through a shared
 * singleton. Float values sit in a nested map per index whose keys join the index and the feature
 * name, and reads return a caller default when a value is missing or negative. A separate string
 * map is used only for MOLE. removeFeatures clears one index from all of these maps.
 */
package app.edit2

import app.adjust.AdjustType
import app.editor.adapter.ItemViewTypeResolver
import app.history.StateFactory

/**
 * Keeps per-index strings and floats in three tiers, one per mark type (AdjustType FRECKLE, MOLE
 * and DIMPLE); any other type is ignored on write and yields "" or 0f on read.
 */
class FeatureStore {

    /**
     * Written only by putIndexedString for MOLE and read by getIndexedString, separate from the
     * three tier maps.
     */
    private val indexedStrings = HashMap<Int, String>()
    private val primaryStrings = mutableMapOf<Int, String>()
    private val secondaryStrings = mutableMapOf<Int, String>()
    private val tertiaryStrings = mutableMapOf<Int, String>()

    /**
     * Outer key is the index; inner keys come from ItemViewTypeResolver.joinKey(index, feature),
     * so both writes and reads must build the key the same way.
     */
    private val primaryFloats = mutableMapOf<Int, HashMap<String, Float>>()
    private val secondaryFloats = mutableMapOf<Int, HashMap<String, Float>>()
    private val tertiaryFloats = mutableMapOf<Int, HashMap<String, Float>>()

    fun getStringByType(index: Int, type: AdjustType): String = when (type) {
        AdjustType.FRECKLE -> getStringFromMap(index, primaryStrings)
        AdjustType.MOLE -> getStringFromMap(index, secondaryStrings)
        AdjustType.DIMPLE -> getStringFromMap(index, tertiaryStrings)
        else -> ""
    }

    fun putFloat(value: Float, index: Int, feature: String, id: AdjustType) {
        when (id) {
            AdjustType.FRECKLE -> putFloatInMap(index, feature, value, primaryFloats)
            AdjustType.MOLE -> putFloatInMap(index, feature, value, secondaryFloats)
            AdjustType.DIMPLE -> putFloatInMap(index, feature, value, tertiaryFloats)
            else -> {}
        }
    }

    fun putString(index: Int, position: String, type: AdjustType) {
        when (type) {
            AdjustType.FRECKLE -> putStringInMap(index, position, primaryStrings)
            AdjustType.MOLE -> putStringInMap(index, position, secondaryStrings)
            AdjustType.DIMPLE -> putStringInMap(index, position, tertiaryStrings)
            else -> {}
        }
    }

    /**
     * A negative stored value counts as unset. Example: stored -1 with default 0.5 gives 0.5,
     * while stored 0.2 gives 0.2. Types outside the three tiers return 0f and ignore defaultValue.
     */
    fun getAdjustedFloat(
        defaultValue: Float,
        index: Int,
        feature: String,
        type: AdjustType
    ): Float  {
        var adjustedValue: Float? = null
        when (type) {
            AdjustType.FRECKLE -> {
                adjustedValue = getFloatFromMap(index, feature, primaryFloats)
                adjustedValue = if (adjustedValue != null && adjustedValue >= 0) adjustedValue else defaultValue
            }

            AdjustType.MOLE -> {
                adjustedValue = getFloatFromMap(index, feature, secondaryFloats)
                adjustedValue = if (adjustedValue != null && adjustedValue >= 0) adjustedValue else defaultValue
            }

            AdjustType.DIMPLE-> {
                adjustedValue = getFloatFromMap(index, feature, tertiaryFloats)
                adjustedValue = if (adjustedValue != null && adjustedValue >= 0) adjustedValue else defaultValue
            }


            else -> return 0f
        }
        return adjustedValue
    }

    /**
     * Reading an unknown index creates an empty inner map for it and returns null, so every read
     * leaves an entry behind.
     */
    private fun getFloatFromMap(index: Int, key: String, map: MutableMap<Int, HashMap<String, Float>>): Float? {
        if (!map.containsKey(index)) {
            map[index] = HashMap()
            return null
        }
        val compositeKey = ItemViewTypeResolver.joinKey(index, key)
        return map[index]?.get(compositeKey)
    }

    private fun getStringFromMap(index: Int, map: MutableMap<Int, String>): String {
        return if (map.isNotEmpty() && map.containsKey(index)) {
            // The cast holds because mutableMapOf creates a LinkedHashMap.
            StateFactory.requireValue(index, map as LinkedHashMap<Int, *>) as String
        } else {
            ""
        }
    }

    private fun putFloatInMap(index: Int, key: String, value: Float, map: MutableMap<Int, HashMap<String, Float>>) {
        val compositeKey = ItemViewTypeResolver.joinKey(index, key)
        // The inner map for an index is created on first write.
        val featureMap = map.computeIfAbsent(index) { HashMap() }
        featureMap[compositeKey] = value
    }

    /**
     * Both branches store the item, replacing any earlier value at that index.
     */
    private fun putStringInMap(index: Int, item: String, map: MutableMap<Int, String>) {
        val previousValue = map[index]
        if (previousValue != null) {
            map[index] = item
        } else {
            map[index] = item
        }
    }

    /**
     * The when always takes the MOLE branch, returning the stored string or "" when none was put.
     */
    fun getIndexedString(index: Int): String {
        return when (AdjustType.MOLE) {
            AdjustType.MOLE -> if (indexedStrings.isNotEmpty() && indexedStrings.containsKey(index)) indexedStrings[index]!! else ""
            else -> ""
        }
    }

    fun putIndexedString(index: Int, item: String, type: AdjustType) {
        when (type) {
            AdjustType.MOLE -> indexedStrings[index] = item
            else -> {}
        }
    }

    /**
     * Clears the index from all seven maps, including the MOLE-only string map.
     */
    fun removeFeatures(index: Int) {
        primaryStrings.remove(index)
        secondaryStrings.remove(index)
        tertiaryStrings.remove(index)
        primaryFloats.remove(index)
        secondaryFloats.remove(index)
        tertiaryFloats.remove(index)
        indexedStrings.remove(index)
    }


    companion object {
        @Volatile
        private var INSTANCE: FeatureStore? = null

        /**
         * Double-checked lazy singleton on a volatile field.
         */
        fun getInstance(): FeatureStore {
            return INSTANCE ?: synchronized(this) {
                INSTANCE ?: FeatureStore().also { INSTANCE = it }
            }
        }
    }
}
