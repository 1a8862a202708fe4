package download2

/**
 * Nothing here keeps indexMap and order in step with each other.
 */
class TaskRegistry {
    val indexMap = mutableMapOf<Any?, Any?>()
    val order = arrayListOf<Any?>()
}
