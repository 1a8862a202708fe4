/*
 * Three observer callbacks selected by kind. Kind 0 follows a reward state for a cartoon edit
 * fragment: it resets the touch original when loading has ended while the cartoon task manager
 * still runs, and it toggles the guide container of the processing dialog. Kind 1 refreshes a
 * cutout fragment, first updating its unlock tip at Level2. Any other kind moves the refine
 * seekbar to the given float progress.
 */
package app.ui.edit

import android.view.View
import androidx.fragment.app.Fragment
import app.loader.CutoutBackgroundCache
import com.alnolix.midaza.databinding.DialogAiExpandProcessingStateBinding
import com.alnolix.midaza.databinding.FragmentCoordinatorRefineEditBinding
import app.ui.aiprocessing.AigcProcessingFragment
import app.ui.edit.FragmentUtils
import logging.Logger
import app.coordinator.CoordinatorRefineEditFragment
import app.makeup.state.RewardState
import app.itemtype.EditLevel
class FragmentStateCallback2(
    val fragment: Fragment,
    val kind: Int,
) : Function1<Any?, Unit> {

    override fun invoke(p1: Any?) {
        when (kind) {
            0 -> {
                val frag = fragment as AiCartoonEditFragment
                // A null state is ignored.
                val state = p1 as RewardState? ?: return
                val loading = state.loading
                val procVm = FragmentUtils.findFragment(frag.requireHostActivity(), AigcProcessingFragment::class.java)
                // Without an AigcProcessingFragment in the host activity nothing happens, not even
                // logging.
                if (procVm !is AigcProcessingFragment) return

                Logger.d("subscribeRewardState", "!state.loading = ${!loading};cartoonViewModel.isProcessing = ${frag.getExpandViewModel.aiCartoonHelper.taskManager.running}")
                // The reset needs both conditions: loading finished and the task manager still
                // running.
                if (!loading && frag.getExpandViewModel.aiCartoonHelper.taskManager.running) {
                    frag.getAiViewModel.resetTouchOriginal()
                }
                (procVm.binding as DialogAiExpandProcessingStateBinding?)?.apply {
                    if (loading) {
                        // The guide container is hidden while loading and shown otherwise.
                        guidePageContainer.visibility = View.GONE
                    } else {
                        Logger.d("updateRewardState", "visible")
                        guidePageContainer.visibility = View.VISIBLE
                    }
                }
            }
            1 -> {
                val frag = fragment as BackgroundCutoutFragment
                if (frag.level == EditLevel.Level2) {
                    val property = frag.cutoutViewModel.getCutoutProperty().background
                    // The unlock tip is based on the cached background found by the current image
                    // path.
                    frag.updateUnlockTip(CutoutBackgroundCache.holder.getInstance().findByName(property.imagePath))
                }
                frag.updateViews()
            }
            else -> {
                val frag = fragment as CoordinatorRefineEditFragment
                (p1 as Float?)?.let { sdProgress ->
                    val level = if(sdProgress < 0f) 70f else sdProgress.toFloat()
                    frag.binding.refineSeekbar.setProgress(level)
                }
            }
        }
    }
}
