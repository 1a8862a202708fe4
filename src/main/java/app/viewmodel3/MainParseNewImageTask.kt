/*
 * Checks that an image file is valid, then parses it through PhotoParsingFlow and reflects each
 * load state onto NavigationViewModel. displayState receives an ImageParseState on success or
 * failure, with the face and detection flags always false. isEnabled becomes true at START and
 * goes back to false on COMPLETE, on ERROR, on a parser exception or for an invalid file. Each
 * state is logged under the ImageParse tag.
 */
package app.viewmodel3

import app.image.FileUtils
import app.result.ImageParseState
import logging.Logger2
import app.util2.AppLogger
import com.alnolix.midaza.ui.activity.MainActivity
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flow
import app.billing.PhotoParsingFlow
import app.result.LoadState
import app.result.ResultData

class MainParseNewImageTask(private val imagePath: String, private val mainViewModel: NavigationViewModel, private val activity: MainActivity) {

    suspend fun execute() {
        // An invalid file still publishes a failed state with the given path and disables
        // isEnabled before returning.
        if (!FileUtils.isFileValid(imagePath)) {
            mainViewModel.displayState.value = ImageParseState(
                success = false, imagePath = imagePath, hasFace = false, hasDetected = false
            )
            mainViewModel.isEnabled.value = false
            return
        }

        // Exceptions from the parser reach catch, which logs the message and publishes a failed
        // state; exceptions thrown inside collect are not caught there.
        flow<ResultData<String?>> { PhotoParsingFlow(mainViewModel.editingCacheCleaner, activity, imagePath).parse(this) }
            .catch { error ->
                AppLogger.log(" error ", error.message, "ImageParse")
                mainViewModel.displayState.value = ImageParseState(
                    success = false, imagePath = imagePath, hasFace = false, hasDetected = false
                )
                mainViewModel.isEnabled.value = false
            }.collect { result ->
                when (result.requestStatus) {
                    LoadState.START -> {
                        Logger2.log("ImageParse", " start ")
                        mainViewModel.isEnabled.value = true
                    }

                    LoadState.SUCCESS -> {
                        Logger2.log("ImageParse", " success ")
                        // The published path is result.data, not the input imagePath.
                        mainViewModel.displayState.value = ImageParseState(
                            success = true, imagePath = result.data, hasFace = false, hasDetected = false
                        )
                    }

                    LoadState.COMPLETE -> {
                        Logger2.log("ImageParse", " completed ")
                        mainViewModel.isEnabled.value = false
                    }

                    LoadState.ERROR -> {
                        Logger2.log("ImageParse", " error ${result.error}")
                        // result.data may be null here, whereas the catch block always reports
                        // imagePath.
                        mainViewModel.displayState.value = ImageParseState(
                            success = false, imagePath = result.data, hasFace = false, hasDetected = false
                        )
                        mainViewModel.isEnabled.value = false
                    }

                    else -> {}
                }
            }
    }
}
