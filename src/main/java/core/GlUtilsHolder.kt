package core

import app.gl.GlUtils2

/**
 * Process-wide holder of the GL helper set at start-up.
 */
class GlUtilsHolder private constructor() {
    @Volatile
    var glUtils: GlUtils2? = null

    companion object {
        private val instance = GlUtilsHolder()

        @JvmStatic
        fun getInstance(): GlUtilsHolder = instance
    }
}
