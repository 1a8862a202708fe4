/*
 * Starts a capture of the refine texture identified by textureId. A start notice is launched in
 * viewModelScope without waiting for it. A TimestampedStep is built for the texture, and a
 * CloneCaptureCallback reporting to TextureCaptureListener is wrapped in an AdWrapperListener.
 * That wrapper becomes the shared renderer's pending frame.
 */
package app.edit.viewmodel

import androidx.lifecycle.viewModelScope
import app.util2.AnalyticsLogger
import app.capture2.BitmapProcessor
import app.capture2.AdWrapperListener
import app.capture2.CaptureHolder
import app.capture2.CloneCaptureCallback
import app.data2.TimestampedStep
import app.events.EventBus
import app.version.VersionFactory
import com.google.android.play.core.integrity.EditStepTypes
import kotlinx.coroutines.launch

class RetouchTextureCaptureJob(private val viewModel: RefineViewModel2, private val textureId: Int) {
    operator fun invoke() {
        viewModel.viewModelScope.launch {
            RetouchCaptureStartNotifier(viewModel).invoke(this)
        }
        // Uses activeItemKey when it is non-empty, otherwise the current item's assetPath. If
        // neither exists, the !! throws before anything is queued.
        val step = TimestampedStep(textureId,
            if (!viewModel.refineController.activeItemKey.isNullOrEmpty())
                viewModel.refineController.activeItemKey!! else
                viewModel.refineController.getCurrentItem()?.assetPath!!,
            viewModel.refineController.activeItemId,
        )
        val version = VersionFactory.buildVersion(EditStepTypes.d, 2)
        val processor = BitmapProcessor.getInstance()
        val task = CloneCaptureCallback(TextureCaptureListener(viewModel, version), processor, version, step)
        try {
            val target = CaptureHolder.renderer
            // With no renderer, nothing is queued, yet the analytics log below still runs. The
            // write locks on the renderer object, and any throwable raised here is swallowed.
            if (target != null) {
                val action = AdWrapperListener(task)
                synchronized(target) {
                    target.pendingFrame = action
                }
            }
        } catch (e: Throwable) {
            // ignored
        }
        AnalyticsLogger.log(3, EventBus.getInstance())
    }
}
