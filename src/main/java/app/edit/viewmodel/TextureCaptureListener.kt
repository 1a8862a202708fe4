/*
 * Receives capture results for RefineViewModel2. A valid bitmap from a scene whose first layer has
 * a non-empty asset path goes to ApplyImageTask through ThreadSchedule.runOnThread. Errors,
 * invalid bitmaps and missing paths each call startRefine.
 */
package app.edit.viewmodel

import android.graphics.Bitmap
import app.capture2.CaptureResultCallback
import app.data2.EditStep
import app.executor.ThreadSchedule
import app.format.EditItem
import app.image.ImageUtils
import app.model2.Scene
import app.version.Version

class TextureCaptureListener(private val viewModel: RefineViewModel2, private val version: Version) : CaptureResultCallback {
    override fun onResult(item: EditItem, refresh: Boolean) {
    }

    override fun onStart() {
    }

    override fun onError(e: Exception) {
        viewModel.startRefine()
    }

    override fun exportBitmap(scene: Scene, step: EditStep?, bitmap: Bitmap?, refresh: Boolean) {
        if (ImageUtils.isValid(bitmap)) {
            ThreadSchedule.runOnThread(
                ApplyImageTask(bitmap,
                    scene.firstLayer?.assetPath?.takeIf(String::isNotEmpty)
                        ?: run {
                            // This return inside the inline run exits exportBitmap itself, so for
                            // an empty or missing asset path no task is scheduled after
                            // startRefine.
                            viewModel.startRefine()
                            return
                        },
                    refresh,
                    viewModel,
                    version.major,
                    scene,
                    step)
            )
        } else {
            viewModel.startRefine()
        }
    }
}
