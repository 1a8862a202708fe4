/*
 * Requests a capture of the current texture and routes the result back into CaptureViewModel. A
 * CaptureResultCallback reports state through captureState and is wrapped in
 * PreviewCaptureCallback and then AdWrapperListener. That wrapper is installed as the renderer's
 * pendingFrame. When exportBitmap gets a first layer that has an asset path, the old cached bitmap
 * is swapped for the new one and a CaptureRunnable is posted to the main thread. Any other outcome
 * posts a false capture state. After installing the wrapper, run also posts AdEvent(3) and logs
 * analytics.
 */
package app.edit.viewmodel

import android.graphics.Bitmap
import app.capture2.AdWrapperListener
import app.capture2.BitmapProcessor
import app.capture2.CaptureHolder
import app.capture2.CaptureResultCallback
import app.capture2.PreviewCaptureCallback
import app.data2.EditStep
import app.events.EventBus
import app.events.model.AdEvent
import app.executor.ThreadSchedule
import app.image.ImageUtils
import app.model2.Scene
import app.util2.AnalyticsLogger
import app.version.VersionFactory
import app.format.EditItem
import logging.Logger2

class BodyTextureCaptureJob(private val viewModel: CaptureViewModel) {
    fun run() {
        // The step is read before the capture starts, so CaptureRunnable receives the step that
        // was current when the request was made.
        val capturedStep = viewModel.stepManager.pointStep
        // infoMark supplies the major and minor values passed to CaptureRunnable and is also
        // handed to PreviewCaptureCallback.
        val infoMark = VersionFactory.buildVersion(com.google.android.play.core.integrity.EditStepTypes.h, 6)
        val tag = "BodyManualAdjustViewModel"
        Logger2.log(tag, "performTextureCapture")
        var processorClone = BitmapProcessor.getInstance()

        val process = object : CaptureResultCallback {

            override fun onStart() {
                Logger2.log(tag, "notifyCaptureStart")
                viewModel.captureState.postValue(CaptureViewModel.CaptureUIState((true)))
            }

            override fun onResult(result: EditItem, shouldCapture: Boolean) {
                // This posts the same true state as onStart; a false state comes only from the
                // failure path in exportBitmap or from onError.
                viewModel.captureState.postValue(CaptureViewModel.CaptureUIState((true)))
            }

            override fun exportBitmap(result: Scene, scene: EditStep?, bitmap: Bitmap?, shouldCapture: Boolean) {


                val i = infoMark.major
                val finishTag = tag
                Logger2.log(finishTag, "notifyCaptureFinish")

                val layer = result.firstLayer
                if (layer != null) {
                    if (!layer.assetPath.isNullOrEmpty()) {
                        viewModel.stepManager.let {
                            // 更新bmp
                            ImageUtils.recycleBitmap(it.cachedBitmap)
                            it.cachedBitmap = bitmap
                        }

                        ThreadSchedule.runOnMain(
                            CaptureRunnable(
                                capturedStep,
                                viewModel,
                                i,
                                infoMark.minor,
                                result,
                            )
                        )
                        // Returning here skips the failure state posted below.
                        return
                    }
                }
                Logger2.log(finishTag, "notifyCaptureFinish error")
               viewModel.captureState.postValue(CaptureViewModel.CaptureUIState((false)))
            }

            override fun onError(e:Exception) {
                Logger2.log(tag, "notifyCaptureFinish error")
                viewModel.captureState.postValue(CaptureViewModel.CaptureUIState((false)))
            }
        }
        val wrapper = PreviewCaptureCallback(process, processorClone, infoMark)
        try {
            val imageTextureRender = CaptureHolder.renderer
            // With no renderer, no pendingFrame is set, but the event and analytics below are
            // still sent.
            imageTextureRender?.let {
                val adWrapperListener= AdWrapperListener(wrapper)
                // The assignment is made while holding the renderer's monitor.
                synchronized(it) { it.pendingFrame = adWrapperListener }
            }
        } catch (throwable: Throwable) {
        }
        EventBus.getInstance()
        val event=AdEvent(3)
        EventBus.post(event)
        AnalyticsLogger.log(
            3,
            EventBus.getInstance()
        )
    }
}
