package app.edit2

/**
 * Hair makeup values of each face: one map keyed by the face id as a string, one by the int id.
 */
class HairStore {

    val stringMap = HashMap<String, Any>()
    val intMap = HashMap<Int, Any>()

    /** Drops everything stored for [itemIndex] in both maps. */
    fun removeAll(itemIndex: Int) {
        stringMap.remove(itemIndex.toString())
        intMap.remove(itemIndex)
    }

    companion object {

        @Volatile
        @JvmField var instance: HairStore? = null

        fun getInstance(): HairStore {
            if (instance == null) {
                synchronized(this) {
                    if (instance == null) {
                        instance = HairStore()
                    }
                }
            }
            return instance!!
        }
    }
}
