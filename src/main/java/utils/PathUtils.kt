package utils

import android.content.Context
import java.io.File

/** Image path checks for the edit screens. */
object PathUtils {

    /** The paths of paths that name a readable, non-empty file, in order; none for null. */
    @JvmStatic
    fun checkPaths(context: Context, paths: List<String?>?): ArrayList<String> {
        val checked = ArrayList<String>()
        paths?.forEach { path ->
            if (!path.isNullOrBlank()) {
                val file = File(path)
                if (file.isFile && file.canRead() && file.length() > 0) checked.add(path)
            }
        }
        return checked
    }
}
