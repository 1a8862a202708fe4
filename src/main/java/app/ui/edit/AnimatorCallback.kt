/*
 * Dispatches one observed value by mode. Mode 0 turns an AI-remove save state into busy, loading
 * and touch settings, mode 1 applies a clicked eyelash material, mode 2 tracks the dimple page's
 * visibility, and any other mode fades the cutout edit buttons. Each branch casts both the
 * argument and the fragment, so a mode paired with the wrong fragment throws a cast exception.
 */
package app.ui.edit

import android.animation.ObjectAnimator
import androidx.fragment.app.Fragment
import app.adjust.AdjustType
import app.coordinator.CoordinatorCutoutEditFragment
import app.edit.viewmodel.BaseEditViewModel2
import app.makeup.state.MakeupCoordinatorPage
import com.alnolix.midaza.data.itembean.eye.EyeMaterialItem
import com.alnolix.midaza.widget.gl_touch.GLTouchManager

class AnimatorCallback(
    val mode: Int,
    val fragment: Fragment,
) : Function1<Any?, Unit> {
    override fun invoke(p1: Any?) {
        when (mode) {
        0 -> {
            
                val state = p1 as BaseEditViewModel2.SaveUIState
            val aiRemoveFragment = fragment as AIRemoveFragment
                when {
                    state.saving -> {
                        aiRemoveFragment.setBusy(true)
                        // While saving without a dialog, only the busy flag is set; touch stays
                        // enabled and no loading view appears.
                        if (state.showDialog) {
                            aiRemoveFragment.updateLoadingProgress(
                                true,
                                260.0f
                            )
                            GLTouchManager.getInstance().isDrawableEnabled = false
                            GLTouchManager.getInstance().setTouchEnabled(false)
                            aiRemoveFragment.setLoading(true)
                        }
                    }
                    else -> {
                        // Any state that is not saving restores everything: busy is cleared,
                        // progress is hidden, and drawing and touch are re-enabled.
                        aiRemoveFragment.setBusy(false)
                        aiRemoveFragment.updateLoadingProgress(false, null)
                        GLTouchManager.getInstance().isDrawableEnabled = true
                        GLTouchManager.getInstance().setTouchEnabled(true)
                        aiRemoveFragment.setLoading(false)
                    }
                }
        
        }  1 -> {
            
                val resPath = p1 as EyeMaterialItem?
            val toggleFragment = fragment as EyelashesListFragment
                // Clicks are dropped until the fragment is ready, and a null item is ignored.
                if (toggleFragment.isReady()) {
                    resPath?.let {
                        toggleFragment.editViewModel.performEyeMaterialItemClick(
                            it.materialRes,
                            AdjustType.EYELASHES
                        )
                    }
                }
        
        }  2 -> {
            
        val page = p1 as MakeupCoordinatorPage
        val dimpleFragment = fragment as MakeupDimpleFragment
        if (page.pageID == "dimple") {
            // Visibility is recorded even when the fragment is not ready; only the scroll waits
            // for readiness.
            dimpleFragment.pageVisible = page.visible
            if (dimpleFragment.isReady()) {
                dimpleFragment.scrollToSelected()
            }
        }
        
        }  else -> {
            
            val isCutoutSelected = p1 as Boolean?
            val fragment = fragment as CoordinatorCutoutEditFragment
    // The previous animator is cancelled first so that two fades never drive the same alpha, and
    // the new one is kept in editAnimator so the next call can cancel it.
    if (isCutoutSelected == true) {
        // 取消之前的动画
        fragment.editAnimator?.cancel()
        
        // 创建新动画
        val animator = ObjectAnimator.ofFloat(
            fragment.binding.editBtnContainer, 
            "alpha", 
            1.0f, 
            0.0f
        ).apply {
            duration = fragment.animationDuration
            addListener(AnimationEndHandler(fragment, 1))
            start()
        }
        
        fragment.editAnimator = animator
    } else {
        fragment.binding.editBtnContainer.alpha = 1.0f
    }
        
        }  }
    }
}
