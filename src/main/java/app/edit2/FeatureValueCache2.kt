/*
 * Holds float values per numeric id inside the map selected by currentId, read under an object
 * lock, along with fixed sets of type codes and a lazily created shared instance.
 */
package app.edit2

class FeatureValueCache2 {

    var currentValue: Float = 0f
    var currentId: Int = 0
    /**
     * Outer key is a currentId value; inner keys are ids stored as strings.
     */
    val cache = LinkedHashMap<Int, LinkedHashMap<String, Float>>()
    val internalCache = HashMap<Int, List<Int>>()

    val jobCache = HashMap<Int, HashMap<Int, Boolean>>()

    // 对象专属锁
    val lock = Any()


    /**
     * Looks in the inner map chosen by currentId, using the string form of id. Example: currentId
     * 3 and id 12 read cache[3]["12"]. A missing outer or inner entry gives 0F.
     */
    fun getFeatureValue(id: Int): Float {
        synchronized(lock) {
            val idCache = cache[currentId] ?: return 0F
            val key = id.toString()
            if (idCache.containsKey(key)) {
                return idCache[key]!!
            }
            return 0F
        }
    }

    companion object {
        @Volatile
        private var instance: FeatureValueCache2? = null

        val homeAtlasTypes: Set<String> = setOf(
            "6209",
            "6211"
        )
        /**
         * Contains the two home codes plus three more, five codes in all.
         */
        val fightAtlasTypes: Set<String> = (homeAtlasTypes +
                setOf(
                    "6203",
                    "6205",
                    "6206"
                ))

        /**
         * Double-checked lazy singleton; the companion object is the lock here, not the instance's
         * lock field.
         */
        fun getInstance(): FeatureValueCache2 =
            instance ?: synchronized(this) {
                instance ?: FeatureValueCache2().also { instance = it }
            }
    }
}
