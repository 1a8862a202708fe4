package gl

import graphics.GlContextHolder

/** Holds the GL context of the edit screen now showing; a screen clears it only if it is its own. */
object GLResourceHelper {
    @JvmStatic
    var current: GlContextHolder? = null
}
