package app.edit.viewmodel

import com.alnolix.midaza.data.itembean.parse.ResourceItem
import com.google.gson.internal.w_2

class ResourceSortComparator<T> : Comparator<T> {

    override fun compare(o1: T, o2: T): Int {
        // Every element must be a ResourceItem; anything else throws ClassCastException.
        val a = (o1 as ResourceItem).sortRule
        val b = (o2 as ResourceItem).sortRule
        return w_2.a(a, b)
    }

}
