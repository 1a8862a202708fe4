/*
 * Predicate that keeps properties whose time differs from the given id.
 */
package app.editor4

import app.adjust2.BaseProperty

class IdNotEqualsFilter(val id: Long) : (BaseProperty) -> Boolean {
    override fun invoke(property: BaseProperty): Boolean {
        return property.time != id
    }

}
