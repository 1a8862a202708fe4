/*
 * A no-argument action where kind decides how first and second are read. Kind 0 runs face
 * detection on a bitmap for AIEnhanceViewModel. Any other kind sets a colour property on the
 * current makeup item's mirror.
 */
package app.edit.viewmodel

import android.graphics.Bitmap
import androidx.lifecycle.viewModelScope
import app.edit.ColorProperty
import app.editor4.MakeupController
import app.facedetect.FaceDetectProcessorWrapper
import app.image.ImageUtils
import logging.Logger2
import kotlinx.coroutines.launch

class SwitchableAction(
    private val kind: Int,
    private val first: Any?,
    private val second: Any?,
) : Function0<Unit> {

    override fun invoke() {
        when(kind){
            0 -> {
                // The casts throw when first and second don't match kind. The bitmap is recycled
                // in finally, after success or failure, so callers must not use it afterwards.
                val bitmap = first as Bitmap
                val viewModel = second as AIEnhanceViewModel
                try {
                    if (ImageUtils.isValid(bitmap)) {
                        val bmp32 = ImageUtils.convertToArgb8888(bitmap)
                        if (ImageUtils.isValid(bmp32)) {
                            FaceDetectProcessorWrapper.getInstance().detectFaces(bmp32!!)
                        }
                    }
                } catch (e: Exception) {
                    Logger2.log(
                        "AIEnhanceViewModel",
                        "registerDetectObserver error: ${e.message}"
                    )
                    // After a detection failure, the capture coroutine still runs, launched in the
                    // view model's scope.
                    viewModel.viewModelScope.launch { CaptureCallback2.CaptureCoroutine(viewModel).invokeSuspend(this) }
                } finally {
                    ImageUtils.recycleBitmap(bitmap)
                }
            }
            else -> {
                val controller = first as MakeupController
                val color = second as ColorProperty
                // Nothing changes when there is no current item or the item has no mirror.
                controller.getCurrentItem()?.let { item ->
                    item.mirror?.shapeProperty = color.copy()
                }
            }
        }
    }
}
