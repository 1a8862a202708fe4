/*
 * Reacts to the refine view model's detection states while the fragment is added and the view
 * model is not busy. Ordinal 1 with no detected face re-enables touch, ends loading and shows tip
 * 24. Ordinal 3 disables touch, and other ordinals do nothing.
 */
package app.ui.edit

import app.detect.DetectingState
import com.alnolix.midaza.widget.gl_touch.GLTouchManager
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.FlowCollector

class RefineDetectStateJob(private val fragment: RefineFragment) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        fragment.refineViewModel.detectState.collect(DetectStateCollector(fragment))
    }

    class DetectStateCollector(private val fragment: RefineFragment) :
        FlowCollector<DetectingState> {
        override suspend fun emit(value: DetectingState) {
            if (!fragment.isAdded() || fragment.refineViewModel.isBusy) return
            // Matching by ordinal ties behaviour to the declaration order of DetectingState, so
            // reordering its constants changes which branch runs.
            when (value.ordinal) {
                0 -> {
                }

                1 -> {
                    if (!fragment.refineViewModel.isFaceDetected()) {
                        GLTouchManager.getInstance().setTouchEnabled(true)
                        GLTouchManager.getInstance().setTouchEnabled(true)
                        fragment.setLoading(false)
                        fragment.showTip(24)
                    }
                }

                2 -> {
                }

                3 -> {
                    GLTouchManager.getInstance().setTouchEnabled(false)
                    GLTouchManager.getInstance().setTouchEnabled(false)
                }
            }
        }
    }
}
