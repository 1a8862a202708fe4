package `in`

object LineIntersection {
    /**
     * Name for a copied shared image: the display name when there is one, else the fallback, with
     * path separators made '_' and ".ext" added when the name lacks it.
     */
    @JvmStatic
    fun buildFileName(displayName: String?, ext: String?, fallback: String): String {
        val base = (displayName?.takeIf { it.isNotBlank() } ?: fallback).replace('/', '_').replace('\\', '_')
        return if (ext.isNullOrEmpty() || base.endsWith(".$ext", true)) base else "$base.$ext"
    }
}
