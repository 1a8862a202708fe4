/*
 * Singleton store of effect parameters, keyed first by effect id and then by parameter id, with
 * separate maps for float values, strings and flags. getInstance builds the single instance under
 * a lock and fills all three lateinit maps before publishing it to the volatile field. hasValue
 * checks stringMap for parameter 1009 instead of valueMap.
 */
package app.edit2

import java.util.HashMap
import java.util.LinkedHashSet

class MaskStateStore private constructor() {
    lateinit var valueMap: HashMap<Int, HashMap<Int, Float>>
    lateinit var stringMap: HashMap<Int, String>
    lateinit var boolMap: HashMap<Int, Boolean>
    var revision: Int = 0

    fun getValue(effectId: Int, paramId: Int): Float {
        // Param 1009 holds a string value instead of a float
        if (paramId == 1009) {
            return 0f
        }
        // A missing effect or parameter yields 0f, the same as a stored 0f, so hasValue treats
        // both as absent.
        if (valueMap.isNotEmpty() && valueMap.containsKey(effectId)) {
            val params = valueMap[effectId]
            if (params != null && params.containsKey(paramId)) {
                return params[paramId]!!
            }
        }
        return 0f
    }

    fun hasValue(effectId: Int, paramId: Int): Boolean {
        return if (paramId == 1009) {
            (stringMap[effectId] ?: "") != ""
        } else {
            getValue(effectId, paramId) != 0f
        }
    }

    companion object {
        val excludedIds: Set<Int> = setOf(1005, 1009)
        val combinedIds: LinkedHashSet<Int> = (excludedIds + setOf(1004, 1010)).let { ids ->
            LinkedHashSet(ids)
        }
        val singleId: Set<Int> = setOf(1010)
        val emptyValue: Map<Any?, Any?> = emptyMap()

        @Volatile
        var INSTANCE: MaskStateStore? = null

        fun getInstance(): MaskStateStore {
            return INSTANCE ?: synchronized(this) {
                INSTANCE ?: MaskStateStore().also {
                    it.valueMap = HashMap()
                    it.stringMap = HashMap()
                    it.boolMap = HashMap()
                    INSTANCE = it
                }
            }
        }
    }
}
