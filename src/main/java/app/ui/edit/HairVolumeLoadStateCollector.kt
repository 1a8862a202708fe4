package app.ui.edit

import android.app.Dialog
import android.text.TextUtils
import androidx.core.content.ContextCompat as ContextColors
import app.data.HairEditData
import app.dialog.DialogListenerUtils
import geometry.GeometryUtils
import com.afollestad.materialdialogs.MaterialDialog as MaterialDialogBuilder
import app.dialog.style.DialogStyleUtils
import logging.Logger2 as LogUtils
import app.makeup.state.BaseViewModel
import app.ui.dialog.bindDismissToLifecycle
import com.afollestad.materialdialogs.internal.button.DialogActionButton
import kotlinx.coroutines.flow.FlowCollector
import midaza.bodyeditor.faceapp.R

/**
 * collect suspends until the calling coroutine is cancelled, so this keeps following load state
 * for that coroutine's lifetime.
 */
class HairVolumeLoadStateCollector(private val fragment: HairVolumeFragment) {
    suspend operator fun invoke() {
        fragment.hairViewModel.stateHolder.stateFlow.collect(Collector(fragment))
    }

    class Collector(private val fragment: HairVolumeFragment) : FlowCollector<BaseViewModel.LoadState?> {
        override suspend fun emit(loadState: BaseViewModel.LoadState?) {
            // Emissions are dropped while the view model is released, the fragment is hidden or
            // the state is null.
            if (!fragment.hairViewModel.isReleased && fragment.isVisible) {
                if (loadState != null) {
                    if (loadState.isLoading) {
                        val progress = loadState.progress
                        LogUtils.logValue("onModelDownloadUpdate progress = ", "HairVolumeFragment", progress)
                        // While loading, progress is forwarded to the bottom sheet only if one
                        // exists.
                        fragment.bottomSheet?.updateProgress(progress)
                    } else {
                        if (loadState.isSuccess) {
                            val hairVolumeBottomSheet = fragment.bottomSheet
                            // Success acts only while the download sheet is visible and its dialog
                            // is showing. Otherwise the loading indicator is left as it is.
                            if (hairVolumeBottomSheet == null || !hairVolumeBottomSheet.isVisible) {
                                return
                            }
                            val hairDialog: Dialog = hairVolumeBottomSheet.dialog!!
                            if (!hairDialog.isShowing) {
                                return
                            }
                            hairVolumeBottomSheet.dismiss()
                            fragment.updateLoadingProgress(false, null)
                            val currentPosition = fragment.adapter.selectedPosition
                            val editItem = fragment.adapter.items.getOrNull(currentPosition) as HairEditData.HairEditItem?
                            if (editItem != null) {
                                // After a successful download, only a selected "hairpart" item
                                // gets its mask loaded.
                                if (TextUtils.equals("hairpart", editItem.editType)) {
                                    fragment.loadMask(currentPosition)
                                }
                            }
                        } else {
                            val hairVolumeBottomSheet2 = fragment.bottomSheet
                            if (hairVolumeBottomSheet2 != null && hairVolumeBottomSheet2.isVisible) {
                                hairVolumeBottomSheet2.dismiss()
                                // The failure dialog is built once and kept in pendingDialog.
                                // Later failures show the same instance again.
                                if (fragment.pendingDialog == null) {
                                    val hostActivity = fragment.hostActivity
                                    val materialDialogBuilder = MaterialDialogBuilder(hostActivity)
                                    MaterialDialogBuilder.setTitle(materialDialogBuilder, 
                                            DialogStyleUtils.applyCornerRadius(R.dimen.dp_8, materialDialogBuilder, 
                                            R.string.network_failed), null, 2)
                                    MaterialDialogBuilder.setMessage(materialDialogBuilder, 
                                            R.string.network_download_failed_detail, null, 6)
                                    materialDialogBuilder.cancelOnTouchOutside = false
                                    MaterialDialogBuilder.setPositiveButton(materialDialogBuilder, 
                                            R.string.network_retry, null, null, 6)
                                    MaterialDialogBuilder.setNegativeButton(materialDialogBuilder, 
                                            R.string.cancel, null, null, 6)
                                    bindDismissToLifecycle(materialDialogBuilder, fragment)
                                    materialDialogBuilder.cancelable(false)
                                    // Retry runs NoNetworkCheckAction. Cancel runs
                                    // DownloadStateHandler with 2.
                                    MaterialDialogBuilder.setPositiveButton(materialDialogBuilder, null, null, 
                                            NoNetworkCheckAction(fragment), 3)
                                    MaterialDialogBuilder.setNegativeButton(materialDialogBuilder, null, null, 
                                            DownloadStateHandler(fragment, 2), 3)
                                    // Dismissing the dialog runs ClearStateAction.
                                    DialogListenerUtils.setDismissListener(materialDialogBuilder, ClearStateAction())
                                    fragment.pendingDialog = materialDialogBuilder
                                }
                                val hairDialog2 = fragment.pendingDialog
                                if (hairDialog2 != null) {
                                    val positiveButton: DialogActionButton = GeometryUtils.getActionButton(hairDialog2, 1)
                                    val negativeButton: DialogActionButton = GeometryUtils.getActionButton(hairDialog2, 2)
                                    val context = hairDialog2.getContext()
                                    // Button colours and the bold positive typeface (style 1) are
                                    // reapplied every time the dialog is shown.
                                    negativeButton.updateTextColor(ContextColors.getColor(context, R.color.dialog_btn_black))
                                    val context2 = hairDialog2.getContext()
                                    positiveButton.updateTextColor(ContextColors.getColor(context2, R.color.dialog_btn_black))
                                    val typeface = positiveButton.getTypeface()
                                    positiveButton.setTypeface(typeface, 1)
                                    hairDialog2.show()
                                }
                            } else {
                                // A failure with no visible download sheet sends the init event
                                // instead of showing a dialog.
                                EditEvents.sendInitEvent()
                            }
                        }
                    }
                } else {
                    return
                }
            } else {
                return
            }
        }
    }
}
