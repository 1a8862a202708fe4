/*
 * Writes a bitmap to a uniquely named JPEG in a cache folder and reports progress to two
 * consumers. run builds the target path, then collects saveImageFlow2 with the upstream work moved
 * to the repository's IO dispatcher.
 */
package app.viewmodel3

import android.content.Context
import android.graphics.Bitmap
import android.text.TextUtils
import app.activity.callbacks.CaptureVisibilityConsumer
import app.activity.callbacks.ShareToVideoEditorConsumer
import app.billing.saveImageFlow2
import app.billing.ImageSaveRepository
import app.image.FileUtils
import app.result.LoadState
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.onCompletion
import java.io.File

class SaveImageJob(
    private val context: Context,
    private val dispatcher: ImageSaveRepository,
    private val bitmap: Bitmap,
    private val onSuccess: ShareToVideoEditorConsumer,
    private val onStart: CaptureVisibilityConsumer,
) {

    suspend fun run() {
        // Images go in a "Midaza" folder under the external cache. There is a fallback when no
        // cache directory is available.
        val folder = context.externalCacheDir?.let { cache ->
            File(cache.absolutePath + File.separator + "Midaza").apply {
                // Called inside apply so the directory exists before its path is returned.
                FileUtils.ensureDirectory(absolutePath)
            }.absolutePath
        } ?: "".apply {
            FileUtils.ensureDirectory(this)
        }
        // The name starts with "Midaza_" and ends in ".jpg". !! throws if buildFileName gives
        // null.
        val saveFilePath = FileUtils.buildFileName(
            "$folder/" + TextUtils.concat("Midaza", "_").toString(),
            ".jpg"
        )!!

        // flowOn moves only the upstream save to ioDispatcher; the collect block below runs in the
        // caller's coroutine context.
        dispatcher.saveImageFlow2(
            saveFilePath,
            bitmap,
            context
        ).flowOn(dispatcher.ioDispatcher)
            .onCompletion {
                // Runs once the flow ends, whether normally, by exception or by cancellation, so
                // onSuccess gets a final null even after a SUCCESS value was passed.
                onSuccess.accept(null)
            }
            .collect {
                // Statuses other than START and SUCCESS are ignored.
                if (it.requestStatus == LoadState.START) {
                    onStart.accept(true)
                }
                if (it.requestStatus == LoadState.SUCCESS) {
                    // A SUCCESS with null data triggers no callback here.
                    it.data?.let { it1 ->
                        onSuccess.accept(it1)
                    }
                }
            }
    }

}
