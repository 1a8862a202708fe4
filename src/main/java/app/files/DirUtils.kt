package app.files

import java.io.File

object DirUtils {
    /** True when [path] names an existing file or folder; null or empty gives false. */
    @JvmStatic
    fun exists(path: String?): Boolean = !path.isNullOrEmpty() && File(path).exists()
}
