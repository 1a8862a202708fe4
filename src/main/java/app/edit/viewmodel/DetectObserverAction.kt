/*
 * Adapts a detection observer to a plain callback. Kind 0 copies a detected bitmap into an
 * AiTouchViewModel result. Any other kind writes a path into the blend group of an eyebrow edit
 * item. The arguments are untyped, so a kind paired with the wrong arguments fails with a cast
 * exception.
 */
package app.edit.viewmodel

import logging.Logger2
import android.graphics.Bitmap
import androidx.lifecycle.viewModelScope
import data.MakeupEyebrowViewModel2
import app.image.ImageUtils
import kotlinx.coroutines.launch
import app.imagefilter.LogHelper

class DetectObserverAction(
    private val kind: Int,
    private val arg1: Any,
    private val arg2: Any
) : () -> Unit {

    override fun invoke() {
        // Kind 0 expects a Bitmap and an AiTouchViewModel; any other kind expects an eyebrow view
        // model and a path.
        when (kind) {
            0 -> {
                val source = arg1 as Bitmap
                val viewModel = arg2 as AiTouchViewModel
                try {
                    if (ImageUtils.isValid(source)) {
                        // Working on a copy lets the finally block always recycle source, while
                        // the copied mask stays alive in the view model.
                        val mask = ImageUtils.copy(source)
                        if (ImageUtils.isValid(mask)) {
                            viewModel.detectResult = AiTouchViewModel.buildDetectResult(viewModel, mask!!)
                            AiTouchViewModel.applyDetectResult(viewModel, mask)
                        }
                    }
                } catch (e: Exception) {
                    Logger2.log("AITouchViewModel", "registerDetectObserver error: " + e.message)
                    // Any exception while building or applying the result also launches
                    // CaptureResumeCoroutine in the view model's scope.
                    viewModel.viewModelScope.launch(block = CaptureResumeCoroutine(viewModel))
                } finally {
                    ImageUtils.recycleBitmap(source)
                }
            }

            else -> {
                val viewModel = arg1 as MakeupEyebrowViewModel2
                val path = arg2 as String
                viewModel.getEditItem()?.let { container ->
                    container.property?.let { tool ->
                        tool.settings.blendGroup.updatePath(path)
                        tool.settings.blendGroup.path = path
                    }
                }
            }
        }
    }
}
