/*
 * Dispatches an observed value by type to one of five fragments. Type 0 retries loading the AI
 * model in AdjustMenuFragment, and 1 selects the latest color in CutoutColorFragment. Type 2
 * toggles compare mode or reapplies a freckle item in MakeupFreckleFragment, and 3 commits a
 * sticker blend in StickerBlendFragment. Any other type shows or hides the unlock view in
 * CoordinatorFragment. Every branch returns Unit.
 */
package app.ui.edit

import editbottom.AdjustMenuFragment
import android.view.View
import androidx.fragment.app.Fragment
import com.alnolix.midaza.utils.normal.ToastHelper
import app.coordinator.CoordinatorFragment
import debug.DebugLogger
import app.compare.CompareMode
import app.image.ColorUtils
import app.collage.MarkResourceData
import midaza.bodyeditor.faceapp.R
import app.makeup.state.RequestUnLockInfo
import app.makeup.state.UnlockStyle
import app.adjust.AdjustType
import app.viewmodel3.ImageEditingViewModel2
import app.ui.view.ViewVisibilityUtils

class UiCallback(
    val fragment: Fragment,
    val type: Int
)
    : Function1<Any?, Any> {
    override fun invoke(value: Any?): Any  {
        when (type) {
            0-> {
                val host=fragment as AdjustMenuFragment
                // Without network, only a toast is shown. With network, a visible progress dialog
                // is dismissed first and waitingForModel is set before the load starts.
                if (ColorUtils.isNetworkConnected(host.requireContext())) {
                    val retryDialog = host.progressDialog
                    if (retryDialog != null && retryDialog.isShowing()) {
                        val retryDialog2 = host.progressDialog
                        if (retryDialog2 != null) {
                            retryDialog2.dismiss()
                        }
                    }
                    host.waitingForModel=true
                    host.viewModel.loadAiModel()
                } else {
                    ToastHelper.showToast(host.getString(R.string.no_network))
                }
            }
            1 -> {
                val host=fragment as CutoutColorFragment
                val v = value as View
                // A chosen color is restored before the latest color is selected. Setting the
                // adapter to -1 clears its selection, so only latestColor stays selected.
                if (host.getSelectedColor() != null) {
                    host.restoreColorState()
                }
                host.closePanelIfOpen()
                host.binding.latestColor.setSelected(true)
                host.colorAdapter.setSelectedPosition(-1)
                // The latest color's value is applied through the view model with the flag true.
                host.viewModel.applyColorIndex(true, host.binding.latestColor.color)
            }

            2 -> {
                val host=fragment as MakeupFreckleFragment
                val isChecked= value as Boolean?
                if (isChecked != null && host.isReady()) {
                    host.selectionFlag=isChecked
                    // Checked closes the panel and asks for the compare-with-undo/redo menu.
                    // Unchecked reselects the current mark item and reapplies its unlock type
                    // under the freckle tag, but only when an item is selected.
                    if (isChecked) {
                        host.closePanelIfOpen()
                        host.getImageEditingViewModel().requestMenuEvent(CompareMode.CompareAndUndoRedo)
                    } else {
                        var item: MarkResourceData? = host.markAdapter.getSelectedItem()
                        if (item != null) {
                            host.selectMarkItem(item,false)
                            val unlockType = item.getUnlockType()
                            val adjustType = AdjustType.SET
                            host.applyUnlock(unlockType, "freckle")
                        }
                    }
                }

            }

            3 -> {
                val host = fragment as StickerBlendFragment
                val enb = value as Boolean?
                host.setLoading(true)
                host.applySticker()
                host.hidePanel()
                BaseEditFragment4.postVisibility(host,host.binding.blendModeList, false)
                val leftCallback = host.leftCallback
                if (leftCallback != null) {
                    leftCallback.invoke()
                }
            }

            else -> {
                val host = fragment as CoordinatorFragment
                val unlockInfo = value as RequestUnLockInfo?
                if (unlockInfo == null) {
                    ViewVisibilityUtils.hide(host.binding.unlockView)
                } else {
                    val unlockStyle: UnlockStyle = unlockInfo.unlockStyle
                    val unlock: Int = unlockInfo.unlockType
                    val from: Int = unlockInfo.modelFrom
                    DebugLogger.log(from, "CoordinatorFragment",
                        StringBuilder("unlockRequest unlockStyle ").append(unlockStyle).append(" unlock ").append(unlock)
                            .append(" from "))
                    host.handleUnlockResult(unlock, from)
                    host.bindUnlockData(unlockInfo, unlockStyle)
                }
            }
        }

        return Unit
    }

}
