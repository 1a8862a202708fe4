/*
 * Parses a gallery image by collecting the ResultData stream that PhotoParsingFlow emits, and
 * mirrors each load state onto GalleryViewModel. START and COMPLETE switch its loading flag on and
 * off. SUCCESS and ERROR publish an ImageParseState into faceDetectState, copying the face and
 * touch-pose flags given to the constructor unchanged. On success, when tracking is on and the
 * path is non-empty, bitmap pre-loading is handed to the detect thread. An exception from the
 * parser publishes a failed state with the input path and clears loading.
 */
package app.viewmodel3

import android.content.Context
import android.text.TextUtils
import app.analytics2.FirstSaveTracker
import app.image.FileUtils
import app.result.ImageParseState
import app.activity.callbacks.PreDetectCoroutine
import app.billing.PhotoParsingFlow
import app.result.LoadState
import app.result.ResultData
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.flow.catch

class GalleryParseNewImageTask(
    private val context: Context,
    private val imagePath: String,
    private val viewModel: GalleryViewModel,
    private val toFaceMode: Boolean,
    private val toTouchPose: Boolean,
    private val isTrack: Boolean,
) {

    suspend fun execute() {
        // An invalid file returns silently: no state is published and loading is left untouched.
        if (!FileUtils.isFileValid(imagePath)) {
            return
        }

        flow<ResultData<String?>> { PhotoParsingFlow(viewModel.dispatcher, context, imagePath).parse(this) }
            .catch {
                viewModel.faceDetectState.value = ImageParseState(
                    success = false, imagePath = imagePath, hasFace = false, hasDetected = false
                )
                viewModel.setLoadingState(false)
            }
            .collect { result ->
                val status = result.requestStatus
                val path = result.data

                when (status) {
                    LoadState.START -> {
                        viewModel.setLoadingState(true)
                    }

                    LoadState.SUCCESS -> {
                        viewModel.faceDetectState.value = ImageParseState(
                            success = true, imagePath = path, hasFace = toFaceMode, hasDetected = toTouchPose
                        )

                        if (isTrack && !TextUtils.isEmpty(path)) {
                            // path!! cannot fail here because TextUtils.isEmpty returns true for
                            // null, and runBlocking holds the detect thread until loading ends.
                            FirstSaveTracker.runOnDetectThread { runBlocking { PreDetectCoroutine.LoadBitmapCoroutine(path!!).load() } }
                        }
                    }

                    LoadState.COMPLETE -> {
                        viewModel.setLoadingState(false)
                    }

                    LoadState.ERROR -> {
                        viewModel.faceDetectState.value = ImageParseState(
                            success = false, imagePath = path, hasFace = toFaceMode, hasDetected = toTouchPose
                        )
                    }

                    else -> {}
                }
            }
    }
}
