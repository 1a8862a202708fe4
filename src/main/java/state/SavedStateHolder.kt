/*
 * Keeps a key-value state map seeded through ItemRegistry.copyOf, plus observable holders keyed
 * the same way. putValue stores the value in the map first, then sets it on any live and pending
 * holder registered under that key.
 */
package state

import app.collections.ItemRegistry
import flow.MutableValue

class SavedStateHolder(initialState: Map<String, Any?>) {
    val state: LinkedHashMap<String, Any?> = ItemRegistry.copyOf(initialState)

    val stateFlows: LinkedHashMap<String, Any?> = LinkedHashMap()
    val liveStates: LinkedHashMap<String, MutableValue<Any?>> = LinkedHashMap()

    val pendingStates: LinkedHashMap<String, MutableValue<Any?>> = LinkedHashMap()

    val stateAccessor: StateAccessor = StateAccessor(this)

    fun putValue(value: Any?, key: String) {
        state.put(key, value)
        val mutableLiveData = liveStates.get(key)
        mutableLiveData?.setValue(value)
        pendingStates.get(key)?.setValue(value)
    }
}
