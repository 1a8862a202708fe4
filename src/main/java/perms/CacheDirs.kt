package perms

import app.fentarel.EditorCacheDirs
import com.alnolix.midaza.AppApplication

/** The editor's scratch directories (layer, hair and remove results) under the app cache. */
object CacheDirs {
    val paths: List<String>
        get() {
            val root = EditorCacheDirs.cacheDir(AppApplication.appContext)
            return listOf("$root/.layer", "$root/.hair", "$root/.remove")
        }
}
