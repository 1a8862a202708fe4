/*
 * A process-wide cache from integer id to a TextProperty. Both get and getOrCreate return the
 * stored instance and create an empty one on first request, so every caller shares and mutates the
 * same object per id.
 */
package app.edit2

import app.edit.TextProperty

public class ParamCache {

    public lateinit var valueMap: HashMap<Int, TextProperty>

    public fun getOrCreate(id: Int): TextProperty {
        val map = valueMap

        if (map.containsKey(id)) {
            return map.get(id)!!
        } else {
            val newParam = TextProperty()
            map.put(id, newParam)
            return newParam
        }
    }

    public operator fun get(id: Int): TextProperty {
        val map = valueMap

        if (map.containsKey(id)) {
            return map.get(id)!!
        } else {
            return getOrCreate(id)
        }
    }

    public companion object {
        @Volatile
        @JvmField
        public var instance: ParamCache? = null

        /**
         * Uses double-checked locking, and valueMap is assigned before the instance is published.
         * A ParamCache built directly with its constructor has no valueMap, so any lookup on it
         * throws UninitializedPropertyAccessException.
         */
        public fun getInstance(): ParamCache {
            instance?.let { return it }
            return synchronized(this) {
                val cached = instance
                if (cached != null) {
                    cached
                } else {
                    val newInstance = ParamCache()
                    newInstance.valueMap = HashMap()
                    instance = newInstance
                    newInstance
                }
            }
        }
    }
}
