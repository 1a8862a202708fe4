/*
 * Parses an image through RawParsingFlow and mirrors its load states onto GalleryViewModel in the
 * same way as the gallery new-image task, but with no file-validity check first. START sets
 * loading and COMPLETE clears it. SUCCESS and ERROR publish an ImageParseState whose path comes
 * from the result and whose face and touch-pose flags are the constructor values. A successful,
 * tracked, non-empty path also queues bitmap pre-loading on the detect thread.
 */
package app.viewmodel3

import android.content.Context
import android.text.TextUtils
import app.analytics2.FirstSaveTracker
import app.result.ImageParseState
import app.activity.callbacks.PreDetectCoroutine
import app.billing.RawParsingFlow
import app.result.LoadState
import app.result.ResultData
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.flow.catch

class GalleryParseRawImageTask(
    private val context: Context,
    private val imagePath: String,
    private val viewModel: GalleryViewModel,
    private val toFaceMode: Boolean,
    private val toTouchPose: Boolean,
    private val isTrack: Boolean,
) {

    suspend fun execute() {
        // imagePath goes to the parser as given, since nothing checks the file before this point.
        flow<ResultData<String?>> { RawParsingFlow(viewModel.dispatcher, context, imagePath).parse(this) }
            .catch {
                // catch only sees exceptions thrown upstream by the parser, not by collect below.
                // It uses imagePath because no result data exists, and it forces both flags false.
                viewModel.faceDetectState.value = ImageParseState(
                    success = false, imagePath = imagePath, hasFace = false, hasDetected = false
                )
                viewModel.setLoadingState(false)
            }
            .collect { result ->
                val status = result.requestStatus
                val data = result.data
                when (status) {
                    LoadState.START -> {
                        viewModel.setLoadingState(true)
                    }
                    LoadState.SUCCESS -> {
                        // faceDetectState.value uses setValue, which throws off the main thread,
                        // so collection has to run there.
                        viewModel.faceDetectState.value =
                            ImageParseState(
                                success = true,
                                imagePath = data,
                                hasFace = toFaceMode,
                                hasDetected = toTouchPose
                            )
                        if (isTrack && !TextUtils.isEmpty(data)) {
                            // data!! cannot fail because TextUtils.isEmpty treats null as empty.
                            FirstSaveTracker.runOnDetectThread { runBlocking { PreDetectCoroutine.LoadBitmapCoroutine(data!!).load() } }
                        }
                    }
                    LoadState.COMPLETE -> {
                        viewModel.setLoadingState(false)
                    }
                    // ERROR leaves the loading flag as it is; only COMPLETE or the catch block
                    // clears it.
                    LoadState.ERROR -> {
                        viewModel.faceDetectState.value =
                            ImageParseState(
                                success = false,
                                imagePath = data,
                                hasFace = toFaceMode,
                                hasDetected = toTouchPose
                            )
                    }

                    else -> {}
                }
            }
    }
}
