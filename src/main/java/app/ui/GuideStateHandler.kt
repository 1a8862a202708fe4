/*
 * Handles a load event for the guide rows. On SUCCESS it fills the adapter, records the target
 * position and posts two tasks on the RecyclerView; on FAILED it leaves the list unchanged.
 */
package app.ui

import app.model.GuideTargetTracker
import app.ui.edit.ListLoader
import com.alnolix.midaza.databinding.FragmentGuideBinding

class GuideStateHandler(val guideFragment: GuideFragment2) : Function1<ListLoader.Loaded<GuideTargetTracker>, Unit> {
    override fun invoke(event: ListLoader.Loaded<GuideTargetTracker>) {
        when (event.state) {
            ListLoader.LoadStatus.SUCCESS -> {
                guideFragment.adapter.submitList(event.items)
                guideFragment.targetPosition = event.position
                val binding = guideFragment.binding!!
                binding.guideRecyclerView.postDelayed(
                    com.adjust.sdk.GuideDataUpdateTask(2, guideFragment, event),
                    300
                )
                // GuideTask 0 is queued after submitList and the targetPosition write, so it reads
                // the new position; the other task waits 300 ms.
                binding.guideRecyclerView.post(
                    GuideTask(
                        guideFragment,
                        0
                    )
                )
            }

            ListLoader.LoadStatus.FAILED -> {

            }
        }

        // This is set for every event, including FAILED, which does nothing else.
        guideFragment.isStateReady = true
    }

}
