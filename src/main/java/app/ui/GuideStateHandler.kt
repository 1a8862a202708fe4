package app.ui

import app.viewmodel3.GuideViewModel
import com.alnolix.midaza.databinding.FragmentGuideBinding

class GuideStateHandler(val guideFragment: GuideFragment2) : Function1<GuideViewModel.Event, Unit> {
    override fun invoke(event: GuideViewModel.Event) {
        when (event.kind) {
            GuideViewModel.Kind.INIT -> {
                guideFragment.adapter.submitList(event.items)
                guideFragment.targetPosition = event.position
                val binding = guideFragment.binding!! as FragmentGuideBinding
                // This task runs 300 ms later. The GuideTask posted below runs sooner, on the next
                // pass of the view's message queue.
                binding.guideRecyclerView.postDelayed(
                    com.adjust.sdk.z_2(2, guideFragment, event),
                    300
                )
                // taskId 0 makes GuideTask scroll to and center targetPosition, which was set just
                // above.
                binding.guideRecyclerView.post(
                    GuideTask(
                        guideFragment,
                        0
                    )
                )
            }

            GuideViewModel.Kind.LOADED -> {

            }
        }

        // This is set for every event kind, including LOADED, which does nothing else.
        guideFragment.isStateReady = true
    }

}
