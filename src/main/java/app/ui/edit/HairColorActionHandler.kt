/*
 * Handles four unrelated callbacks, chosen by kind: an unlock result for the hair color screen, a
 * loading toggle for the refine screen, cancelling the recovery prompt in the main activity, and
 * showing the cancel button on the AI hair processing dialog. The hair color branch is the
 * involved one. It brings the adapter's selected and previous positions in line with the view
 * model's hairEditType. On a refused reward it also removes the processing dialog and clears the
 * ready flags, so the earlier style is selected again.
 */
package app.ui.edit

import android.text.TextUtils
import analytics.EventLogger
import app.image.ColorUtils
import app.edit.viewmodel.HairViewModel
import explore.config.EffectItem
import app.locale.LocaleUtils
import logging.Logger2
import app.makeup.state.UnlockResponse
import app.navigation.FragmentNavigator
import app.ui.aiprocessing.AiHairProcessingFragment
import app.ui.view.ViewVisibilityUtils
import com.alnolix.midaza.AppApplication
import com.alnolix.midaza.databinding.DialogAiHairProcessingStateBinding
import com.alnolix.midaza.databinding.FragmentHairColorBinding
import com.alnolix.midaza.ui.activity.MainActivity
import com.alnolix.midaza.utils.normal.ToastHelper
import com.alnolix.midaza.widget.gl_touch.GLTouchManager
import midaza.bodyeditor.faceapp.R

/**
 * 多个独立回调的统一 dispatcher。
 *   kind 0 = HairColorFragment 解锁结果
 *   kind 1 = RefineFragment 加载状态
 *   kind 2 = MainActivity 恢复提示取消
 *   其他   = AiHairProcessingFragment
 */
class HairColorActionHandler(
    val target: Any,
    val kind: Int
) : Function1<Any?, Unit> {
    override fun invoke(p: Any?) {
        when (kind) {
            0 -> {
                val f = target as HairColorFragment
                val adapter = f.hairColorAdapter
                val unlockResponse = p as UnlockResponse?
                if (unlockResponse == null) return
                val itemId = unlockResponse.itemId
                val reward = unlockResponse.reward
                Logger2.log("unlockResponse", "reward = " + reward + ";" + itemId)
                // One-time free unlocks act only on a granted reward, and a refused reward changes
                // nothing in this branch.
                if (unlockResponse.isOnceForFree) {
                    if (reward) {
                        val hairItemWrapper = f.getHairViewModel().getCurrentItem()
                        // The type to reapply comes from the current item when its name matches
                        // the unlocked id. Otherwise it comes from the selected adapter item, but
                        // only if that item's type is "tiaoran". Anything else yields "none",
                        // which skips applyHairType but still updates the pro state.
                        val curHairEditType: String = if (TextUtils.equals(hairItemWrapper.name, itemId)) {
                            hairItemWrapper.hairEditType
                        } else {
                            val item = adapter.selectedItem
                            if (item != null && item.hairEditType == "tiaoran") {
                                item.hairEditType
                            } else {
                                "none"
                            }
                        }
                        f.updateProState()
                        if (curHairEditType != "none") {
                            f.getHairViewModel().applyHairType(curHairEditType)
                        }
                    }
                } else {
                    val viewModel = f.getHairViewModel()
                    viewModel.onUnlockResult(reward)
                    // A refused reward rolls back the choice. The processing dialog, if present,
                    // is removed and both ready flags are cleared, and then the list returns to
                    // the position of the view model's hairEditType.
                    if (!reward) {
                        val dialogFragment = FragmentNavigator.findFragment(
                            f.getHostActivity(),
                            AiHairProcessingFragment::class.java
                        )
                        if (dialogFragment is AiHairProcessingFragment) {
                            dialogFragment.removeSelf()
                            val repository = f.getHairViewModel().repository
                            repository.loader.ready = false
                            f.getHairViewModel().setOriginalReady(false)
                        }
                        // If that index has no item, getOrNull gives null and no item is
                        // re-selected, but the index is still set as selected and scrolled to.
                        val lastHairIndex = adapter.indexOfHairEditType(f.getHairViewModel().hairEditType)
                        adapter.prevSelectedPosition = lastHairIndex
                        val curItem = adapter.items.getOrNull(lastHairIndex) as EffectItem?
                        if (curItem != null) {
                            // Re-selecting needs the network: when offline, only a toast is shown;
                            // when online, the item is selected with code 6.
                            if (!ColorUtils.isNetworkConnected(f.getAppContext())) {
                                ToastHelper.showToast(LocaleUtils.getStringById(R.string.no_network))
                            } else {
                                HairColorFragment.selectItem(f, curItem, 6)
                            }
                        }
                        adapter.setSelectedPosition(lastHairIndex)
                        f.binding.hairColorList.smoothScrollToPosition(lastHairIndex)
                    } else {
                        val currentType = f.getHairViewModel().hairEditType
                        val showTypeList = if (f.getHairViewModel().repository.loader.ready) {
                            f.getHairViewModel().hairEditType
                        } else {
                            currentType
                        }
                        val nextPosition = adapter.indexOfHairEditType(showTypeList)
                        // Only a change of position updates the adapter. Positions above 4 show
                        // the second bleach row and the bottom menu, and positions 0 to 4 hide
                        // them, so 5 shows them and 4 hides them.
                        if (adapter.selectedPosition != nextPosition) {
                            adapter.prevSelectedPosition = nextPosition
                            adapter.setSelectedPosition(nextPosition)
                            f.getBleachPanelViewModel().setSecondVisibility(if (nextPosition > 4) android.view.View.VISIBLE else android.view.View.GONE)
                            f.updateBleachContainer()
                            HairColorFragment.setBottomMenuShown(f, if (nextPosition <= 4) false else true)
                            f.binding.hairColorList.smoothScrollToPosition(nextPosition)
                        }
                    }
                }
            }
            1 -> {
                val f = target as RefineFragment
                val x = p as Boolean
                // Loading disables GL drawing and touch. They are re-enabled only when
                // no refine task is running and the face is not moving, otherwise they stay off.
                if (x) {
                    f.setLoading(true)
                    GLTouchManager.getInstance().setDrawableEnabled(false)
                    GLTouchManager.getInstance().setTouchEnabled(false)
                    return
                }
                if (!f.refineViewModel.isTaskRunning() && !f.faceMoving) {
                    f.setLoading(false)
                    GLTouchManager.getInstance().setDrawableEnabled(true)
                    GLTouchManager.getInstance().setTouchEnabled(true)
                }
            }
            2 -> {
                val f = target as MainActivity
                EventLogger.logSelectContent(AppApplication.appContext, "Recover_Prompt", "cancel")
                // Storage permissions are requested only when the activity was opened through an
                // external share, but crash data is cleared in both cases.
                if (f.isExternalShareIntent()) {
                    f.requestStoragePermissions()
                }
                MainActivity.clearCrashData()
            }
            else -> {
                val f = target as AiHairProcessingFragment
                ViewVisibilityUtils.show((f.binding.btnCancel))
            }
        }
    }
}
