/*
 * Deletes the .relight folder under the app cache path, together with its contents. Any Exception
 * from building the path, creating the folder or deleting it is logged, not rethrown.
 */
package app.edit.viewmodel

import app.image.CacheFolderUtils
import app.image.FileUtils
import app.util2.AppLogger
import com.alnolix.midaza.AppApplication
import kotlinx.coroutines.CoroutineScope
import java.io.File

class RelightCacheClearer(private val viewModel: RelightViewModel) : suspend (CoroutineScope) -> Unit {
    override suspend operator fun invoke(scope: CoroutineScope) {
        try {
            val path =
                CacheFolderUtils.getCachePath(AppApplication.mContext) + File.separator + ".relight"
            FileUtils.ensureDirectory(path)
            FileUtils.deleteRecursively(File(path))
        } catch (e: Exception) {
            AppLogger.logError("clearMuscleFileCache error: ", e.message, "RelightViewModel")
        }
    }
}
