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

    /** A path beside [path] that no file uses yet: "a/b.jpg" -> "a/b_1.jpg", "a/b_2.jpg", ... */
    @JvmStatic
    fun makeUniquePath(path: String): String {
        val dot = path.lastIndexOf('.')
        val slash = path.lastIndexOf('/')
        val base = if (dot > slash) path.substring(0, dot) else path
        val ext = if (dot > slash) path.substring(dot) else ""
        var index = 1
        while (java.io.File("${base}_$index$ext").exists()) index++
        return "${base}_$index$ext"
    }
}
