/*
 * Drives the fade of the coordinator container from a view-model flow. The job is a suspend
 * function that, when invoked in a coroutine, collects alphaAnimationFlow for as long as that
 * coroutine runs and hands each state to a private collector. The collector keeps no state of its
 * own. It reads and replaces the animator held on the fragment, so each new fade cancels the one
 * in progress before it starts.
 */
package app.coordinator

import android.animation.ObjectAnimator
import app.makeup.state.CoordinatorAlpha
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.FlowCollector

// 订阅容器的淡入淡出状态
class AlphaAnimationJob(
    private val fragment: CoordinatorExpandFragment2
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        fragment.viewModel.alphaAnimationFlow.collect(AlphaAnimationCollector(fragment))
    }
    private class AlphaAnimationCollector(
        private val fragment: CoordinatorExpandFragment2
    ) : FlowCollector<CoordinatorAlpha?> {
        override suspend fun emit(value: CoordinatorAlpha?) {
            value?.let { state ->
                val prevDelay = state.delay
                // animateIn is checked first, so a state with both flags set fades in. A state
                // with neither flag set, or a null value, changes nothing.
                if (state.animateIn) {
                    fragment.binding.editBtnContainer.isClickable = true
                    fragment.animator?.cancel()
                    fragment.animator =
                        ObjectAnimator.ofFloat(fragment.binding.coordinatorContainer, "alpha", 0f, 1f).apply {
                            duration = 300
                            addListener(ExpandAnimationStartListener(fragment))
                            startDelay = prevDelay
                            start()
                        }
                } else if (state.animateOut) {
                    fragment.binding.editBtnContainer.isClickable = false
                    fragment.animator?.cancel()
                    fragment.animator =
                        ObjectAnimator.ofFloat(fragment.binding.coordinatorContainer, "alpha", 1f, 0f).apply {
                            duration = 300
                            addListener(ExpandAnimationEndListener(fragment))
                            startDelay = prevDelay
                            start()
                        }
                }
            }
        }
    }
}
