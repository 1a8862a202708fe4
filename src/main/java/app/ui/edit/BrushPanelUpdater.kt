/*
 * Sends a state value to one of two fragments, chosen by kind: a makeup page change goes to the
 * eye screen, and a brush UI state goes to the coordinator brush panel. Each branch casts the
 * fragment and the value to the types it expects.
 */
package app.ui.edit

import android.view.View
import androidx.fragment.app.Fragment
import app.coordinator.CoordinatorBrushFragment
import app.coordinator.CoordinatorEyeFragment3
import app.makeup.state.MakeupCoordinatorPage
import app.adjust.AdjustType
import app.viewmodel3.BrushUiState
import app.viewmodel3.CoordinatorViewModel2
import com.alnolix.midaza.databinding.FragmentCoordinatorBrushBinding

/**
 * 两个 Fragment 共用的回调：
 *   kind 0 = MakeupEyeFragment 切换到 "eye shadow" 页面
 *   其他   = CoordinatorBrushFragment 笔刷面板状态
 */
class BrushPanelUpdater(
    val fragment: Fragment,
    val kind: Int
) : Function1<Any?, Unit> {
    override fun invoke(p: Any?) {
        when (kind) {
            0 -> {
                val f = fragment as MakeupEyeFragment
                val page = p as MakeupCoordinatorPage
                val pageName = page.pageID
                val adjustType = AdjustType.SET
                // Pages other than "eye shadow" are ignored. The visibility is stored even when
                // the fragment is not ready, but the panel is only closed and refreshed once it is
                // ready.
                if (pageName == "eye shadow") {
                    f.pageVisible = page.visible
                    if (f.isReady()) {
                        CoordinatorViewModel2.closeFragment(f.coordinatorViewModel, CoordinatorEyeFragment3::class.java)
                        f.refreshPanel()
                    }
                }
            }
            else -> {
                val f = fragment as CoordinatorBrushFragment
                // A null state is skipped. Otherwise the container visibility and both seek bars
                // are set straight from the state, and GONE removes the container from layout.
                val uiState = p as BrushUiState?
                if (uiState == null) return
                val binding1 = f.binding
                binding1.controlContainer.setVisibility(if (uiState.visible) View.VISIBLE else View.GONE)
                val binding2 = f.binding
                binding2.seekbarBrushSize.setProgress(uiState.brushSize)
                val binding3 = f.binding
                binding3.seekbarOpacity.setProgress(uiState.opacity)
            }
        }
    }
}
