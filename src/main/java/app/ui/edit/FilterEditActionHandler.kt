/*
 * Handles one of three fragment callbacks, chosen by kind. For the filter editor it records the
 * original texture in undo history, shows the editing layout and schedules filter list preparation
 * 550 ms later. For the makeup preset screen it passes on a compare flag, and for the patch screen
 * it handles a debounced click. The fragment and the value are cast to the types each branch
 * expects.
 */
package app.ui.edit

import androidx.fragment.app.Fragment
import app.billing2.SubscriptionManager
import app.coordinator.PatchFragment
import app.filter3.LogHelper
import app.edit.BrushProperty3
import app.gl2.GlTextureInfo
import com.alnolix.midaza.databinding.FragmentFilterEditBinding
import com.alnolix.midaza.utils.normal.ContainerHelper
import com.alnolix.midaza.utils.normal.TimingState
import kotlin.math.abs

/**
 * 三个 Fragment 的回调合并为一个类，按 kind 分发：
 *   kind 0 = FilterEdit2_Fragment 原始纹理回调
 *   kind 1 = MakeupPresetFragment 保存状态回调
 *   其他   = PatchFragment 视图点击
 */
class FilterEditActionHandler(
    val fragment: Fragment,
    val kind: Int
) : Function1<Any?, Unit> {
    override fun invoke(p: Any?) {
        when (kind) {
            0 -> {
                val f = fragment as FilterEditFragment2
                val componentInfo = p as GlTextureInfo?
                if (componentInfo != null) {
                    LogHelper.log(
                        componentInfo.texId,
                        " init  originalTextureInfo compare: ",
                        "FilterEditingFragment"
                    )
                }
                // The original texture is pushed with codes 23 and 3 before the panel is shown and
                // the layout is made visible.
                f.undoRedoController.pushOperation(23, 3, componentInfo!!)
                // The task is read first and posted with a 550 ms delay, so it runs after
                // showPanel, the visibility post and onStart have been issued.
                val prepareFilterListTask = f.prepareFilterListTask
                f.showPanel()
                BaseEditFragment4.postVisibility(
                    f,
                    f.binding.layoutEdit,
                    true
                )
                val actionHandler = f.actionHandler
                actionHandler?.onStart()
                f.handler.postDelayed(prepareFilterListTask, 550L)
            }
            1 -> {
                val f = fragment as MakeupPresetFragment
                val x = p as Boolean?
                if (f.isReady() && !f.ready) {
                    f.viewModel.onCompareChanged(x!!)
                }
            }
            else -> {
                val f = fragment as PatchFragment
                val currentTimeMillis = System.currentTimeMillis()
                // This uses the same 300 ms debounce timestamp as the other handlers that write
                // TimingState.startTime, so a click inside that window does nothing.
                if (abs(currentTimeMillis - TimingState.startTime) >= 300) {
                    TimingState.startTime = currentTimeMillis
                    f.viewModel.uiState.loading.setValue(true)
                    ContainerHelper.getContainerItem()
                    val clonePropertyInfo =
                        if (ContainerHelper.getContainerItem().getGridImageItem() == null) {
                            BrushProperty3()
                        } else {
                            ContainerHelper.getContainerItem().getGridImageItem()
                                .vignette
                        }
                    // pivotX is scaled by 100, so 0.5 becomes 50. The indicator is cleared for pro
                    // users or when the value is within 0.5 of 50: 0.498 gives 49.8 and clears,
                    // while 0.49 gives 49 and does not.
                    val progress = clonePropertyInfo.pivotX * 100
                    val isPro = SubscriptionManager.getInstance(f.getAppContext()).isPro()
                    if (isPro || abs((progress - 50).toDouble()) < 0.5) {
                        f.clearIndicator()
                    }
                }
            }
        }
    }
}
