/*
 * Clears editor state by deleting the export directory, resetting the shared area-recognition
 * manager and mask state, and swapping in a new mask store.
 */
package app.edit2

import app.image.FileUtils
import app.selective.AreaMaskStore
import app.selective.AreaRecognitionManager
import app.selective.MaskStateHolder
import com.alnolix.midaza.AppApplication
import com.alnolix.midaza.server.AppPaths
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

object EditorResetHelper {
    fun reset(){
        FileUtils.deleteDirectory(
            AppPaths.getExportPath(
                AppApplication.mContext
            )
        )

        val manager = AreaRecognitionManager.getInstance()
        manager.selectedRegion = null
        manager.cancel()
        manager.regionCache.clear()
        manager.state.setValue(AreaRecognitionManager.RecognitionState.Idle)
        MaskStateHolder.current = MaskStateHolder.MaskState.Ready(null)

        // The old loader is kept before it is replaced, so the manager already holds a new store
        // when the old one is flushed and released on the IO dispatcher, away from the calling
        // thread.
        val oldLoader = manager.loader
        manager.loader = AreaMaskStore(manager.appContext, false)

        manager.scope.launch(Dispatchers.IO) {
            oldLoader?.flushAndRelease()
        }


    }

}
