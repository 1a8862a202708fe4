/*
 * Wraps a mutable list of any objects, exposed as a Java field.
 */
package explore.config

class ItemList {
    @JvmField val list: ArrayList<Any> = ArrayList()
}
