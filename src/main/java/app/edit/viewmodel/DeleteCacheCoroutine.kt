/*
 * Deletes the hair cache directory away from the main thread: the outer suspend lambda switches to
 * Dispatchers.IO and runs the inner one there, which removes the directory and then logs a debug
 * line.
 */
package app.edit.viewmodel

import app.image.FileUtils
import logging.Logger2
import com.alnolix.midaza.AppApplication
import com.alnolix.midaza.server.AppPaths
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class DeleteCacheCoroutine : suspend (CoroutineScope) -> Unit {
    class DeleteCacheInnerCoroutine : suspend (CoroutineScope) -> Unit {
        override suspend fun invoke(scope: CoroutineScope) {
            FileUtils.deleteDirectory(AppPaths.getHairCachePath(AppApplication.appContext))
            Logger2.debug("deleteCache", "deleteDir")
        }
    }

    override suspend fun invoke(scope: CoroutineScope) {
        withContext(Dispatchers.IO, DeleteCacheInnerCoroutine())
    }
}
