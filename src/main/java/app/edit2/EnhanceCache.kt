/*
 * Tracks enhance states per model and pid type in two maps keyed "<model>_<pidType>". updateState
 * puts each key into at most one map, chosen by its state. The remove and clear methods prune the
 * maps, and the has-methods report whether any non-zero state remains. getInstance creates both
 * maps before it publishes the shared instance, so the lateinit fields are set for every caller
 * that uses it.
 */
package app.edit2

class EnhanceCache {

    lateinit var enhanceStates: MutableMap<String, Int>

    lateinit var secondaryStates: MutableMap<String, Int>

    fun updateState(pidType: Int, state: Int, model: String) {
        // For example, model "17001" with pidType 0 gives "17001_0", the same key that removeEntry
        // builds when its state is 0.
        val key = "${model}_$pidType"
        when (state) {
            1, 5 -> {
            enhanceStates[key] = state
            secondaryStates.remove(key)
            }
            2 -> {
            secondaryStates[key] = state
            enhanceStates.remove(key)
            }
            else -> {
            enhanceStates.remove(key)
            secondaryStates.remove(key)
            }
        }
    }

    fun removeEntriesWith(tag: Int) {
        // The tag matches as a substring anywhere in the key, and both maps are replaced by new
        // filtered copies rather than edited in place.
        enhanceStates = enhanceStates.filterKeys { !it.contains(tag.toString()) }.toMutableMap()
        secondaryStates = secondaryStates.filterKeys { !it.contains(tag.toString()) }.toMutableMap()
    }

    fun hasActiveEntries(): Boolean {
        return enhanceStates.isNotEmpty() && enhanceStates.values.count { it != 0 } > 0
    }

    fun hasActiveSecondaryEntries(): Boolean {
        return secondaryStates.isNotEmpty() && secondaryStates.values.count { it != 0 } > 0
    }

    fun clearPrimary() {
        enhanceStates.clear()
    }

    fun clearAll() {
        enhanceStates.clear()
        secondaryStates.clear()
    }

    fun removeEntry(state: Int, model: String) {
        val key = "${model}_$state"
        enhanceStates.remove(key)
        secondaryStates.remove(key)
    }

    /** Runs action on the main thread after the current message (the pages post activity updates through it). */
    fun post(action: () -> Unit) {
        mainHandler.post(action)
    }

    companion object {
        private val mainHandler = android.os.Handler(android.os.Looper.getMainLooper())


        @Volatile
        @JvmField var instance: EnhanceCache? = null

        fun getInstance(): EnhanceCache {
            return instance ?: synchronized(this) {
                instance ?: EnhanceCache().also {
                        it.enhanceStates = LinkedHashMap()
                        it.secondaryStates = LinkedHashMap()
                        instance = it
                    }
            }
        }
    }

}
