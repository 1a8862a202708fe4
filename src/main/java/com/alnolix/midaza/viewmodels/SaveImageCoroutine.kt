/*
 * Saves a bitmap as a JPEG through the view model's repository and publishes each stage as a
 * SaveUIState under the "SaveState" key of the view model's saved state handle. saveImage first
 * publishes PREPARE with a generated file name, waits 250 ms, then collects the repository flow.
 * The nested collector turns each ResultData status into a save status, and the nested error
 * handler writes ERROR when the flow throws. All three publish the same file name, except SUCCESS,
 * which carries the path the repository reported.
 */
package com.alnolix.midaza.viewmodels

import android.graphics.Bitmap
import app.image.FileUtils
import app.image.MediaScanUtils
import app.result.LoadState
import app.result.ResultData
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.catch

class SaveImageCoroutine(
    private val viewModel: ImageSaveViewModel,
    private val activity: androidx.appcompat.app.AppCompatActivity,
    private val bitmap: Bitmap
) {
    suspend fun saveImage() {

        val fileName = FileUtils.buildFileName("Midaza_", ".jpg")
        viewModel.savedStateHandle["SaveState"] =
            ImageSaveViewModel.SaveUIState(
                ImageSaveViewModel.SaveStatus.PREPARE,
                fileName
            )

        // Suspends after PREPARE is published and before the repository is asked to save, so
        // observers see PREPARE for at least 250 ms.
        delay(250)

        val repository = viewModel.repository
        val repositoryContinuation = repository.saveImage(
            fileName,
            bitmap,
            activity
        )
        repositoryContinuation
            .catch {
                SaveImageErrorHandler(
                    viewModel,
                    fileName
                ).handle()
            }
            .collect(
                SaveImageCollector(
                    viewModel,
                    fileName,
                    activity
                )
            )
    }

    class SaveImageErrorHandler(
        private val viewModel: ImageSaveViewModel,
        private val fileName: String
    ) {
        fun handle() {
            viewModel.savedStateHandle["SaveState"] =
                ImageSaveViewModel.SaveUIState(
                    ImageSaveViewModel.SaveStatus.ERROR,
                    fileName
                )
        }
    }

    class SaveImageCollector(
        private val viewModel: ImageSaveViewModel,
        private val fileName: String,
        private val activity: androidx.appcompat.app.AppCompatActivity
    ) : FlowCollector<ResultData<*>> {
        override suspend fun emit(value: ResultData<*>) {
            when (value.requestStatus) {
                LoadState.START -> viewModel.savedStateHandle["SaveState"] =
                    ImageSaveViewModel.SaveUIState(
                        ImageSaveViewModel.SaveStatus.START,
                        fileName
                    )

                LoadState.SUCCESS -> {
                    // SUCCESS publishes only when data is a String; null or other data publishes
                    // nothing and leaves the state at START. The media scan is requested before
                    // SUCCESS is published.
                    val filePath = value.data as? String
                    filePath?.let {
                        MediaScanUtils.scanFile(activity, it)
                        viewModel.savedStateHandle["SaveState"] =
                            ImageSaveViewModel.SaveUIState(
                                ImageSaveViewModel.SaveStatus.SUCCESS,
                                it
                            )
                    }
                }

                LoadState.ERROR -> viewModel.savedStateHandle["SaveState"] =
                    ImageSaveViewModel.SaveUIState(
                        ImageSaveViewModel.SaveStatus.ERROR,
                        fileName
                    )

                // TIMEOUT publishes nothing, so the last state written stays in place.
                LoadState.TIMEOUT -> {
                }

                // COMPLETE repeats the path SUCCESS already published.
                LoadState.COMPLETE -> {
                }
            }
        }
    }
}
