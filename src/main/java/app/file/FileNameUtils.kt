package app.file

/**
 * File name helpers.
 */
object FileNameUtils {

    /** "a/b.jpg" -> "a/b.png"; a name without an extension gets ".png" appended. */
    @JvmStatic
    fun toPngPath(path: String): String {
        val dot = path.lastIndexOf('.')
        val slash = path.lastIndexOf('/')
        return if (dot > slash) path.substring(0, dot) + ".png" else "$path.png"
    }
}
