/*
 * Restores a saved edit session. The draft for imagePath is parsed on the IO dispatcher. Then the
 * progress dialog is dismissed, success is logged and the image editor opens with the same path.
 */
package app.activity.callbacks

import app.billing.DraftImageParseProcess
import app.billing.EditingCacheCleaner
import com.alnolix.midaza.ui.activity.MainActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import logging.Logger2

class RecoverEditSessionCoroutine(
    private val activity: MainActivity,
    private val imagePath: String
) {
    suspend fun run() {
        val dispatcher = Dispatchers.IO
        EditingCacheCleaner.getInstance(dispatcher)
        // withContext suspends until parsing finishes, so the editor opens only after a parse that
        // does not throw. An exception here skips the dismiss and the open.
        withContext(dispatcher) { DraftImageParseProcess(activity, imagePath).invokeSuspend() }
        activity.progressDialog?.dismiss()
        Logger2.log(4, "MainActivity", "recoverEditSession: Parse Success, imagePath=$imagePath")
        activity.openImageEditor(imagePath)
    }

}
