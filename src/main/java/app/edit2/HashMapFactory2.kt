/*
 * Returns a new empty HashMap on every call, ignoring the index.
 */
package app.edit2

import java.util.HashMap

class HashMapFactory2 : (Int) -> HashMap<Any?, Any?> {
    override fun invoke(index: Int): HashMap<Any?, Any?> {
        return HashMap()
    }
}
