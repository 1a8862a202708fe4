package app.ui.edit

import androidx.fragment.app.Fragment
import app.model.GuideTargetTracker
import app.preset.PresetItem
import app.tracking.PresetExposureTracker
import app.ui.GuideFragment

/**
 * The program's observer group under this name. Kind 3: the guide page got its rows; they are
 * shown from the target row, which starts playing.
 */
class ActionHandler(private val target: Fragment, private val kind: Int) : Function1<Any?, Unit> {
    override fun invoke(value: Any?) {
        val fragment = target as GuideFragment
        @Suppress("UNCHECKED_CAST")
        val loaded = value as ListLoader.Loaded<GuideTargetTracker>? ?: return
        if (loaded.state != ListLoader.LoadStatus.SUCCESS) return
        fragment.guideAdapter.submitList(loaded.items)
        // The most visible row becomes the playing one while the list scrolls.
        fragment.exposureTracker = PresetExposureTracker(loaded.items)
        fragment.presetItem = PresetItem(fragment.layoutManager, fragment.binding.guideRecyclerView)
        fragment.layoutManager.scrollToPositionWithOffset(loaded.position, 0)
        fragment.viewModel.targetPosition.set(loaded.position)
        fragment.viewModel.tracker.track(loaded.position, "TargetPosition")
        fragment.isReady = true
    }
}
