/*
 * Keeps one shared store of float feature values and a style name for each integer key. Values sit
 * in a nested map: first by key, then by a joined key that ItemViewTypeResolver.joinKey builds
 * from that key and the feature name. getInstance creates both maps before it publishes the
 * instance.
 */
package app.edit2

import app.editor.adapter.ItemViewTypeResolver

class FeatureValueCache {

    lateinit var featureValues: LinkedHashMap<Int, HashMap<String, Float>>

    lateinit var styleNames: HashMap<Int, String>

    fun setFeatureValue(key: Int, feature: String, tag: Float) {
        val featureKey = ItemViewTypeResolver.joinKey(key, feature)
        // The inner map for a key is created on its first write.
        val subMap = featureValues.computeIfAbsent(key, NewHashMapFactory()::invoke)
        subMap[featureKey] = tag
    }

    fun getFeatureValue(key: Int, feature: String, fallback: Float): Float {
        val value: Float? =
            if (featureValues.containsKey(key)) {
                val featureKey = ItemViewTypeResolver.joinKey(key, feature)
                featureValues[key]?.get(featureKey)
            } else {
                // Reading an unseen key also leaves an empty inner map behind for it.
                featureValues[key] = HashMap()
                null
            }
        // Negative stored values count as unset: a stored -1f with fallback 0.5f returns 0.5f.
        return if (value != null && value >= 0) {
            value
        } else {
            fallback
        }
    }

    fun setStyleName(key: Int, value: String) {
        if (styleNames[key] != null && styleNames[key] == value) {
            return
        }
        styleNames[key] = value
    }

    companion object {
        @Volatile
        private var instance: FeatureValueCache? = null

        fun getInstance(): FeatureValueCache {
            return instance ?: synchronized(this) {
                instance ?: FeatureValueCache().also {
                    it.featureValues = LinkedHashMap()
                    it.styleNames = HashMap()
                    instance = it
                }
            }
        }
    }
}
