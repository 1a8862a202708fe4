package app.edit2

/**
 * Every call returns a new empty map, and the key is ignored.
 */
object HashMapFactory : Function1<Int, HashMap<Int, PointF3?>> {
    override operator fun invoke(key: Int): HashMap<Int, PointF3?> = HashMap()
}
