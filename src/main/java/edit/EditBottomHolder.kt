package edit

import com.alnolix.midaza.startup.EditBottomLoader

/**
 * Holds the edit bottom loader, built on first use.
 */
object EditBottomHolder {
    @JvmField
    var loader: Lazy<EditBottomLoader>? = null
}
