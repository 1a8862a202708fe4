/*
 * A single callback class serves three fragments, with kind choosing the branch. Kind 0 applies a
 * face side setting (both, left or right), kind 1 reacts to foundation resource download states,
 * and any other kind clears the face adjust selection when given true. Each branch casts the
 * fragment and the parameter to the types it expects, so a kind that does not match its fragment
 * throws ClassCastException. Every branch returns Unit.
 */
package app.ui.edit

import fd.FaceAdjustFragment2
import androidx.fragment.app.Fragment
import app.coordinator.FaceAdjustFragment
import com.afollestad.materialdialogs.MaterialDialog as MaterialDialogBuilder
import app.ui.dialog.DialogUtilsKt
import app.dialog.DialogListenerUtils
import app.image.ImageUtils
import app.filter3.LogHelper
import app.state.ResourceTracker.ResourceState
import app.util.DialogStyleHelper
import app.ui.view.ViewVisibilityUtils
import app.viewmodel3.FaceAdjustEvents.FaceRegionalAdjustItem
import com.alnolix.midaza.data.itembean.face.StrengthRegionalType
import com.alnolix.midaza.data.itembean.skin.SkinFoundationEntity
import com.alnolix.midaza.databinding.FragmentCoordinatorFaceAdjustBinding
import com.alnolix.midaza.utils.normal.TimingState
import midaza.bodyeditor.faceapp.R

/**
 * 面部调整相关的事件回调，按 kind 分发。
 */
class FaceAdjustEventHandler(
    val fragment: Fragment,
    val kind: Int
) : Function1<Any?, Any?> {
    override fun invoke(param1: Any?): Any? {
        when (kind) {
            0 -> {
                // 左右脸调节配置更新
                val fragment = fragment as FaceAdjustFragment2
                val regionalItem = param1 as FaceRegionalAdjustItem?
                regionalItem?.let { regionalType ->
                    val type = regionalType.type
                    LogHelper.log(type, " RequestPerformFaceRegionalAdjustConfigChanged 更新左右脸调节配置: regionalType ", "FaceEventFlow")
                    
                    // Type 1 maps to left and 2 to right. Type 0 and any unknown value fall back
                    // to both sides, so 5 becomes BOTHSIDE.
                    val strengthRegionalType = when (type) {
                        0 -> StrengthRegionalType.BOTHSIDE
                        1 -> StrengthRegionalType.LEFTSIDE
                        2 -> StrengthRegionalType.RIGHTSIDE
                        else -> StrengthRegionalType.BOTHSIDE
                    }
                    
                    val mViewModelFaceRegionalViewModel = fragment.faceRegionalViewModel
                    mViewModelFaceRegionalViewModel.regionalType = strengthRegionalType
                    fragment.faceRegionalView.setFaceRegionalConfig(strengthRegionalType)
                    
                    // The new side setting is re-applied to the selected item only when both
                    // holders have values and the result code is not 3008; otherwise only the view
                    // model and the view are updated.
                    val param = fragment.selectedItemHolder.get()
                    if (param != null) {
                        val pageSource = fragment.faceResultHolder.get()
                        if (pageSource != null) {
                            if (pageSource.code != 3008) {
                                fragment.faceAdjustViewModel.applyItem(param)
                            }
                        }
                    }
                }
                return Unit
            }
            1 -> {
                // 粉底资源状态处理
                val fragment = fragment as SkinFoundationFragment
                val result = fragment.editStateViewModel
                // Resource state changes are ignored entirely while the edit state view model is
                // processing.
                if (!result.isProcessing) {
                    val colorResourceState = param1 as ResourceState?
                    if (colorResourceState == null) {
                        return Unit
                    }
                    // While downloading, progress is forwarded to the progress dialog if one
                    // exists, and nothing else changes.
                    if (colorResourceState.isDownloading) {
                        // 加载中状态
                        val i = colorResourceState.progress
                        val progressDialog = fragment.progressDialog
                        if (progressDialog != null) {
                            progressDialog.setProgress(i)
                        }
                    } else if (colorResourceState.isSuccess) {
                        // 加载成功
                        fragment.skinViewModel
                        fragment.showLoading(false)
                        val mimeType = fragment.editStateViewModel.imageInfo.mimeType
                        // Applies the adapter's selected entry, or null when the index is out of
                        // range, and stamps TimingState.startTime first. This happens only for
                        // supported image types; otherwise only the loading indicator is hidden.
                        if (ImageUtils.isSupported(mimeType)) {
                            val adapter = fragment.foundationAdapter
                            TimingState.startTime = System.currentTimeMillis()
                            fragment.applyFoundation(
                                adapter.items.getOrNull(adapter.selectedIndex) as SkinFoundationEntity?
                            )
                        }
                    } else {
                        // 加载失败
                        val dialog = fragment.progressDialog
                        // On failure, the retry dialog is shown only while the progress dialog is
                        // visible; otherwise an init event is sent instead.
                        if (dialog != null && dialog.isVisible()) {
                            fragment.skinViewModel
                            val m_ = fragment.retryDialog
                            // The builder is created once and cached on the fragment, so later
                            // failures reuse the same non-cancelable dialog with its retry and
                            // cancel handlers.
                            if (m_ == null) {
                                val builder = MaterialDialogBuilder(fragment.hostContext())
                                builder.title(DialogStyleHelper.applyPadding(R.dimen.dp_8, builder, R.string.network_failed))
                                builder.message(R.string.network_download_failed_detail)
                                builder.outsideTouchCancelable = false
                                builder.positiveButton(R.string.network_retry)
                                builder.negativeButton(R.string.cancel)
                                DialogUtilsKt.bindLifecycle(builder, fragment)
                                builder.cancelable(false)
                                builder.positiveButton(click = ShowMenuAction(fragment, 2))
                                builder.negativeButton(click = UnitCallback(fragment, 0))
                                DialogListenerUtils.setOnDismiss(builder, UnitCallbackHolder())
                                fragment.retryDialog = builder
                            }
                            fragment.retryDialog?.show()
                        } else {
                            MenuEventHelper.sendInitEvent()
                        }
                    }
                }
                return Unit
            }
            else -> {
                // 收到 true 时清除选中并隐藏面部配置容器
                val fragment = fragment as FaceAdjustFragment
                // The parameter must be a non-null Boolean here; null fails the cast.
                val enable = (param1 as Boolean)
                if (enable) {
                    // The index is reset to -1 together with clearing the view model's selection,
                    // and the config container is hidden; false changes nothing.
                    fragment.selectedIndex = -1
                    val faceAdjustVM = fragment.faceAdjustViewModel
                    faceAdjustVM.clearSelection()
                    
                    val binding = fragment.binding as FragmentCoordinatorFaceAdjustBinding
                    val containerFaceConfig = binding.containerFaceConfig
                    ViewVisibilityUtils.hide(containerFaceConfig)
                }
                return Unit
            }
        }
    }
}
