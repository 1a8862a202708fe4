/*
 * Supplies the model directory path from AppPaths with a file separator appended, for use as a
 * lazy initializer.
 */
package app.cloud.storage

import app.editor.adapter.ViewTypeResolver
import com.alnolix.midaza.AppApplication
import com.alnolix.midaza.server.AppPaths
import java.io.File

class CacheDirProvider : () -> String {
    override fun invoke(): String {
        val context = AppApplication.mContext
        return AppPaths.getModelPath(context) + File.separator
    }
}
