package storage

import android.content.Context

/** Where a tool keeps its working files: the context and the work folder. */
class PathProvider {
    var context: Context? = null
    var workDir: String? = null
}
