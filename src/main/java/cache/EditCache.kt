package cache

import java.util.concurrent.ConcurrentHashMap

/**
 * Items kept for the current edit session; cleared whenever an editor opens a new image.
 */
object EditCache {
    @JvmField
    val items = ConcurrentHashMap<String, Any>()
}
