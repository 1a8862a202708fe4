/*
 * Keeps per-face makeup state for contour and blush, keyed by a detect id: a strength value per
 * feature and the currently selected feature name. The setters log and then write through private
 * companion helpers, and removeDetect clears all four maps for one id. Reads go through companion
 * functions that take the map to query. getStrength also inserts an empty entry for an unseen id
 * as a side effect.
 */
package app.edit2

import java.util.function.Function
import keyutil.FeatureKeyUtils
import logging.Logger2

class MakeupContourBlushInfoManager {
    /**
     * The outer key is the detect id. The inner key is FeatureKeyUtils.buildKey(detectId,
     * feature), not the bare feature name, so lookups must build the same key.
     */
    val contourStrengths: LinkedHashMap<Int, HashMap<String, Float>>
    val blushStrengths: LinkedHashMap<Int, HashMap<String, Float>>
    /**
     * Holds one selected feature name per detect id; when an id is absent, getStringOrEmpty
     * returns "".
     */
    val selectedContourFeatures: HashMap<Int, String>
    val selectedBlushFeatures: HashMap<Int, String>

    init {
        this.contourStrengths = LinkedHashMap()
        this.blushStrengths = LinkedHashMap()
        this.selectedContourFeatures = HashMap()
        this.selectedBlushFeatures = HashMap()
    }

    fun removeDetect(detectId: Int) {
        this.contourStrengths.remove(detectId)
        this.blushStrengths.remove(detectId)
        this.selectedContourFeatures.remove(detectId)
        this.selectedBlushFeatures.remove(detectId)
    }

    fun setBlushStrength(detectId: Int, feature: String, value: Float) {
        val message =  "setBlushStrengthValue detectID:" + detectId + " value:" + value
        Logger2.log("MakeupContourBlushPageInfoManager", message)
        putStrength(detectId, feature, value, this.blushStrengths)
    }

    fun setContourStrength(detectId: Int, feature: String, value: Float) {
        val message = "setContourStrengthValue detectID:" + detectId + " value:" + value
        Logger2.log("MakeupContourBlushPageInfoManager", message)
        putStrength(detectId, feature, value, this.contourStrengths)
    }

    fun setSelectedBlushFeature(detectId: Int, value: String) {
        Logger2.log("MakeupContourBlushPageInfoManager", "setSelectedBlushFeature detectID:" + detectId + " value:" + value)
        // The Boolean from putIfChanged is ignored here, so re-selecting the same feature leaves
        // the map unchanged and reports nothing.
        putIfChanged(detectId, value, this.selectedBlushFeatures)
    }

    fun setSelectedContourFeature(detectId: Int, value: String) {
        Logger2.log("MakeupContourBlushPageInfoManager", "setSelectedContourFeature detectID:" + detectId + " value:" + value)
        putIfChanged(detectId, value, this.selectedContourFeatures)
    }

    companion object {
        @Volatile
        private var INSTANCE: MakeupContourBlushInfoManager? = null

        fun getInstance(): MakeupContourBlushInfoManager {
            val instance = INSTANCE
            if (instance == null) {
                synchronized(this) {
                    var created = INSTANCE
                    if (created == null) {
                        created = MakeupContourBlushInfoManager()
                        INSTANCE = created
                    }
                    return created
                }
            }
            return instance
        }

        /**
         * Returns null in two cases: for an unseen detect id, after inserting an empty inner map
         * for it, and for a known id with no value stored for that feature. The inserted entry
         * also fixes that id's position in the insertion-ordered map.
         */
        fun getStrength(detectId: Int, feature: String, map: LinkedHashMap<Int, HashMap<String, Float>>): Float? {
            if (!map.containsKey(detectId)) {
                map[detectId] = HashMap<String, Float>()
                return null
            }
            val key = FeatureKeyUtils.buildKey(detectId, feature)
            val byId = map[detectId]
            return byId?.get(key)
        }

        private fun putIfChanged(detectId: Int, feature: String, map: HashMap<Int, String>): Boolean {
            if (map[detectId] != null && map[detectId] == feature) {
                return false
            }
            map[detectId] = feature
            return true
        }

        private fun putStrength(detectId: Int, feature: String, value: Float, map: LinkedHashMap<Int, HashMap<String, Float>>) {
            val key = FeatureKeyUtils.buildKey(detectId, feature)
            // computeIfAbsent creates the inner map on the first write for a detect id. For
            // example, setBlushStrength(2, f, 0.5f) on an empty manager adds blushStrengths[2] and
            // stores 0.5 under buildKey(2, f).
            val byId = map.computeIfAbsent(detectId, Function<Int?, HashMap<String, Float>> { HashMap() })
            byId.put(key, value)
        }

        fun getStringOrEmpty(detectId: Int, map: HashMap<Int, String>): String {
            if (map.isNotEmpty() && map.containsKey(detectId)) {
                val result = map[detectId]
                return result!!
            }
            return ""
        }
    }
}
