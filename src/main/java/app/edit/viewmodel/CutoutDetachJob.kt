/*
 * Runs a cutout mask job and reports its progress through the view model's detectState LiveData as
 * DetectState values. run moves onto Dispatchers.IO and hands off to the nested save job, which
 * picks a path by maskMode. Mode 0 scales the item's mask to the container size, sends it with the
 * first layer's image to reshapeImage, then saves the returned mask under the remove directory and
 * applies it. Mode 1 installs CutoutBitmapCallback on the shared renderer and posts AdEvent(3), so
 * the save and apply happen later in the callback. For any other maskMode only the start state is
 * posted.
 */
package app.edit.viewmodel

import android.graphics.Bitmap
import app.capture2.AdWrapperListener
import app.capture2.BitmapCaptureListener
import app.capture2.CaptureHolder
import app.edit.BrushProperty2
import app.editor.ImageWriter
import app.editor2.EditorManager
import app.fentarel.EditorCacheDirs
import app.events.EventBus
import app.events.model.AdEvent
import app.makeup.state.DetectState
import app.navigation.FragmentNavigator
import app.model2.ItemImageLoader
import com.alnolix.midaza.AppApplication
import java.io.File
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

object CutoutDetachJob {

    suspend fun run(viewModel: CutoutViewModel, item: BrushProperty2) {
        // The whole job, including bitmap scaling and file writes, runs on the IO dispatcher, and
        // the caller suspends until it returns.
        withContext(Dispatchers.IO) { CutoutDetachSaveJob.run(viewModel, item) }
    }

    object CutoutDetachSaveJob {
        suspend fun run(viewModel: CutoutViewModel, item: BrushProperty2) {
            try {
                // Posted before the mode check, so the busy state (true, false, false) appears for
                // every mode; postValue is used because this runs off the main thread.
                viewModel.cacheStore.detectState.postValue(DetectState(true, false, false))
                if (viewModel.maskMode == 0) {
                    // The mask is resized with filtering to the container's width and height, so
                    // both bitmaps match in pixel size before reshapeImage gets them.
                    val scaleBitmap = Bitmap.createScaledBitmap(item.maskBitmap,
                        EditorManager.getInstance(AppApplication.appContext).containerItem.width,
                        EditorManager.getInstance(AppApplication.appContext).containerItem.height, true)
                    val filePath =
                        EditorManager.getInstance(AppApplication.appContext).containerItem
                            .firstLayer?.assetPath
                    // If the loader yields no bitmap, content!! throws. The catch below then
                    // publishes the failure state and returns.
                    val content = ItemImageLoader.loadItemImage(FragmentNavigator.maxImageSize, FragmentNavigator.maxImageSize, AppApplication.appContext, filePath, true).bitmap
                    // reshapeImage returns a Result, so only one of the onSuccess and onFailure
                    // blocks below runs.
                    val r = viewModel.sessionRepo.reshapeImage(content!!, scaleBitmap,
                        AppApplication.appContext!!)
                    r.onSuccess { mask ->
                        // The mask is stored under the remove directory like a captured one, and
                        // applied as (path, bitmap).
                        val maskPath = EditorCacheDirs.getRemoveDirPath(AppApplication.appContext) +
                                File.separator + System.nanoTime()
                        // A failed write posts the failure state and skips applying the mask;
                        // return@onSuccess leaves only this lambda.
                        if (!ImageWriter.getInstance(AppApplication.appContext).saveBitmap(mask, maskPath, mask.hasAlpha())) {
                            viewModel.cacheStore.detectState.postValue(DetectState(false, false, false))
                            return@onSuccess
                        }
                        viewModel.applyMaskBitmap(Pair(maskPath, mask),
                            true)
                        viewModel.cacheStore.detectState
                            .postValue(DetectState(
                                false,
                                true,
                                false
                            ))
                    }
                    r.onFailure {
                        viewModel.cacheStore.detectState.postValue(
                            DetectState(
                                false,
                                false,
                                false
                            )
                        )
                    }
                }
            } catch (e: Throwable) {
                // Cancellation is rethrown so the coroutine stops normally instead of being
                // reported as a failed detection; any other throwable posts the failure state.
                if (e is CancellationException) throw e
                viewModel.cacheStore.detectState.postValue(DetectState(false, false, false))
                // Returning here skips the mode 1 block after a failure in the first block.
                return
            }

            // Errors in this block are swallowed without posting any state, so a failure here
            // leaves the busy state in place.
            try {
                if (viewModel.maskMode == 1) {
                    val bitmapCaptureListener: BitmapCaptureListener =
                        CutoutBitmapCallback(viewModel)
                    try {
                        val captureTarget = CaptureHolder.renderer
                        if (captureTarget != null) {
                            val wrapper = AdWrapperListener(bitmapCaptureListener)
                            // pendingFrame is set while holding the renderer's monitor, so the
                            // write is ordered with any other code that synchronizes on the same
                            // renderer. When renderer is null no listener is installed.
                            synchronized(captureTarget) {
                                captureTarget.pendingFrame = wrapper
                            }
                        }
                    } catch (_: Throwable) {}
                    // Posted whether or not a listener was installed on the renderer.
                    EventBus.getInstance().post(AdEvent(3))
                }
            } catch (_: Throwable) {}
        }

        /**
         * Handles the frame captured in mask mode 1. It saves the bitmap under the remove
         * directory with a nanoTime file name, keeping its alpha if it has one. On success it
         * applies the mask as (path, bitmap) and posts (false, true, false); otherwise it posts
         * (false, false, false).
         */
        class CutoutBitmapCallback(private val viewModel: CutoutViewModel) :
            BitmapCaptureListener {
            override fun onCaptureBitmap(bitmap: Bitmap) {
                val viewModel = viewModel
                val sukabm = bitmap
                val suka = EditorCacheDirs.getRemoveDirPath(AppApplication.appContext) +
                        File.separator + System.nanoTime()
                val suka9 = sukabm.hasAlpha()

                if (
                    ImageWriter.getInstance(AppApplication.appContext).saveBitmap(sukabm, suka,
                        suka9)) {
                    viewModel.applyMaskBitmap(
                        Pair(suka,
                            sukabm
                        ), true)
                    viewModel.cacheStore.detectState.postValue(DetectState(false, true, false))
                } else {
                    viewModel.cacheStore.detectState.postValue(DetectState(false, false, false))
                }
            }
        }
    }


}
