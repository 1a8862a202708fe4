/*
 * Returns a new empty HashMap on each call and ignores its Int argument.
 */
package app.edit2

class NewHashMapFactory : (Int) -> HashMap<String, Float> {
    override fun invoke(p1: Int): HashMap<String, Float> {
return HashMap()
    }
}
