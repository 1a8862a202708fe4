package app.ui.edit

import android.view.View
import androidx.fragment.app.Fragment
import background.BackgroundCache
import com.alnolix.midaza.databinding.DialogAiExpandProcessingStateBinding
import com.alnolix.midaza.databinding.FragmentCoordinatorRefineEditBinding
import dialog.AiProcessingDialog
import app.ui.edit.FragmentUtils
import logging.Logger
import refine.RefineEditFragment
import app.makeup.state.RewardState
import app.itemtype.EditLevel
class FragmentStateCallback2(
    val fragment: Fragment,
    val kind: Int,
) : Function1<Any?, Unit> {

    /**
     * kind selects which fragment type the cast expects: 0 cartoon, 1 background, anything else
     * refine. A mismatched kind fails at the cast.
     */
    override fun invoke(p1: Any?) {
        when (kind) {
            0 -> {
                val frag = fragment as AiCartoonEditFragment
                val state = p1 as RewardState? ?: return
                val loading = state.loading
                val procVm = FragmentUtils.findFragment(frag.requireHostActivity(), AiProcessingDialog::class.java)
                // Nothing happens unless the processing dialog is found.
                if (procVm !is AiProcessingDialog) return

                Logger.d("subscribeRewardState", "!state.loading = ${!loading};cartoonViewModel.isProcessing = ${frag.cartoonViewModel().uiState.processStatus.isProcessing}")
                // Processing resumes only once the reward flow has stopped loading and the task is
                // still marked as processing.
                if (!loading && frag.cartoonViewModel().uiState.processStatus.isProcessing) {
                    frag.rewardViewModel().resumeAfterReward()
                }
                (procVm.binding as DialogAiExpandProcessingStateBinding?)?.apply {
                    if (loading) {
                        guidePageContainer.visibility = View.GONE
                    } else {
                        Logger.d("updateRewardState", "visible")
                        guidePageContainer.visibility = View.VISIBLE
                    }
                }
            }
            1 -> {
                val frag = fragment as BackgroundFragment
                // Only Level2 re-applies the cached background before the views refresh.
                if (frag.editLevel == EditLevel.Level2) {
                    val property = frag.backgroundViewModel().currentState().property
                    frag.applyBackground(BackgroundCache.getInstance().get(property.bgPath))
                }
                frag.updateViews()
            }
            else -> {
                // A negative progress falls back to 70, so -1 shows as 70. Other values pass
                // through unchanged.
                val frag = fragment as RefineEditFragment
                (p1 as Float?)?.let { sdProgress ->
                    val level = if(sdProgress < 0f) 70f else sdProgress.toFloat()
                    (frag.binding as FragmentCoordinatorRefineEditBinding).refineSeekbar.progress = level
                }
            }
        }
    }
}
