/*
 * Orders items by ascending ResourceItem sortRule; each item is cast, so a non-ResourceItem value
 * throws ClassCastException.
 */
package app.edit.viewmodel

import com.alnolix.midaza.data.itembean.parse.ResourceItem

class ResourceSortComparator<T> : Comparator<T> {

    override fun compare(o1: T, o2: T): Int {
        val a = (o1 as ResourceItem).sortRule
        val b = (o2 as ResourceItem).sortRule
        return compareValues(a, b)
    }

}
