package util.map

import app.collections.BaseSet

/**
 * Assumes every instance is a BuilderMapEntries. Membership and removal delegate to its backing
 * BuilderMap.
 */
internal abstract class MapEntrySet<E : Map.Entry<K, V>, K : Any?, V : Any?>
    : BaseSet<E>(0) {

    /**
     * Checks if the specified element is present in the set.
     *
     * @param element The element to check for existence.
     * @return `true` if the set contains the specified element, `false` otherwise.
     */
    final override fun contains(element: E): Boolean {
        return (this as BuilderMapEntries<K, V>).backing.containsEntry(element)
    }

    // Removes the entry only when its key is mapped to an equal value
    final override fun remove(element: E): Boolean {
        val m: BuilderMap<K, V> = (this as BuilderMapEntries<K, V>).backing
        // Mutability is checked before the lookup, whether or not the entry exists.
        m.checkIsMutable()
        val index = m.findKey(element.key)
        if (index >= 0) {
            if (m.valuesArray!![index] == element.value) {
                m.removeKeyAt(index)
                return true
            }
        }
        return false
    }
}
