package paths

import android.content.Context
import java.io.File

object StorageUtils {
    /** The app's working folder for intermediate files (created if missing). */
    @JvmStatic
    fun getWorkDir(context: Context): String =
        File(context.filesDir, "work").apply { mkdirs() }.absolutePath
}
