/*
 * Orders items ascending by sortRule. Every element must be a ResourceItem, or the cast throws.
 */
package app.edit.viewmodel

import com.alnolix.midaza.data.itembean.parse.ResourceItem
import java.util.Comparator

class ResourceSortRuleComparator<T> : Comparator<T> {
    override fun compare(o1: T, o2: T): Int =
        compareValues((o1 as ResourceItem).sortRule, (o2 as ResourceItem).sortRule)
}
