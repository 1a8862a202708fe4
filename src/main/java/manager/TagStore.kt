/*
 * Holds one shared set of seven string maps, each keyed by detect id. Callers read and write the
 * maps directly, since the store has no methods of its own.
 */
package manager

/** Tag variants per layer (detect id): text, icon, background, border, shadow, highlight, overlay. */
class TagStore private constructor() {
    val tagTextPaths = HashMap<Int, String>()
    val tagIconPaths = HashMap<Int, String>()
    val tagBackgroundPaths = HashMap<Int, String>()
    val tagBorderPaths = HashMap<Int, String>()
    val tagShadowPaths = HashMap<Int, String>()
    val tagHighlightPaths = HashMap<Int, String>()
    val tagOverlayPaths = HashMap<Int, String>()

    companion object {
        @Volatile
        private var instance: TagStore? = null

        // Double-checked creation: the store is built once, under the companion's lock.
        fun getInstance(): TagStore =
            instance ?: synchronized(this) { instance ?: TagStore().also { instance = it } }
    }
}
