/*
 * Reacts to async results for two fragments, picked by kind. For BodyAutoAdjustFragment, a Boolean
 * precompute result sets computeFailed and touch: success disables touch and failure enables it.
 * For ReshapeFragment, a GalleryItemState status updates the progress and contentType fields
 * whatever the visibility. Dialogs, the protect switch and toasts are touched only when isShowing
 * is true, and status values other than 1 to 4 change nothing.
 */
package app.ui.edit

import com.alnolix.midaza.databinding.FragmentBottomReshapeBinding
import com.alnolix.midaza.utils.normal.ToastHelper
import androidx.core.content.ContextCompat
import geometry.GeometryUtils
import logging.Logger2
import state.GalleryItemState

class ReshapeStateCallback(
    private val owner: BaseEditFragment4<*>,
    private val kind: Int,
) : (Any?) -> Any? {

    override fun invoke(o: Any?): Any? {
        when (kind) {
            0 -> {
                val fragment = owner as BodyAutoAdjustFragment
                val precomputed = o as Boolean
                // Returning before any field write stops a result that arrives after detach, or
                // during a save, from changing touch state.
                if (!fragment.isAdded) {
                    return Unit
                }
                if (fragment.adjustViewModel.saving) {
                    return Unit
                }

                Logger2.log("BodyAutoAdjustFragment", "preComputeState finish $precomputed")
                if (precomputed) {
                    fragment.computeFailed = false
                    fragment.setTouchEnabled(false)
                } else {
                    fragment.computeFailed = true
                    fragment.setTouchEnabled(true)
                }
            }

            else -> {
                val fragment = owner as ReshapeFragment
                val state = o as GalleryItemState
                val status = state.status
                val contentType = state.contentType
                val progress = state.progress
                when (status) {
                    1 -> {
                        Logger2.log(
                            "ReshapeFragment",
                            "下载中 progress $progress contentType $contentType"
                        )
                        fragment.progress = progress
                        fragment.contentType = contentType
                        // While progress arrives, a visible retry dialog is hidden and the value
                        // is passed on.
                        if (fragment.isShowing) {
                            fragment.retryDialog?.hide()
                            fragment.updateProgress(progress, progress)
                        }
                    }

                    2 -> {
                        Logger2.log("ReshapeFragment", "下载完成")
                        fragment.progress = 100f
                        fragment.contentType = ""
                        // The protect state is set even when the fragment is hidden; only the
                        // switch waits for isShowing.
                        fragment.updateProtectState(true)
                        if (fragment.isShowing) {
                            fragment.progressDialog?.dismiss()
                            fragment.binding.sbBgProtect.setChecked(true)
                        }

                    }

                    3 -> {
                        Logger2.log("ReshapeFragment", "下载失败")
                        fragment.progress = 0f
                        fragment.contentType = ""
                        if (fragment.isShowing) {
                            fragment.progressDialog?.dismiss()

                            // With no retry dialog, nothing is shown after the progress dialog
                            // closes.
                            fragment.retryDialog?.run {
                                val actionButton = GeometryUtils.getActionButton(this, 1)
                                val secondActionButton = GeometryUtils.getActionButton(this, 2)
                                secondActionButton.updateTextColor(
                                    ContextCompat.getColor(
                                        this.getContext(),
                                        midaza.bodyeditor.faceapp.R.color.dialog_btn_black
                                    )
                                )
                                actionButton.updateTextColor(
                                    ContextCompat.getColor(
                                        this.getContext(),
                                        midaza.bodyeditor.faceapp.R.color.dialog_btn_black
                                    )
                                )
                                // Style 1 is Typeface.BOLD, so button 1 keeps its face but turns
                                // bold after both buttons are recoloured.
                                actionButton.setTypeface(actionButton.getTypeface(), 1)
                                this.show()
                            }
                        }
                    }
                    4 ->{
                        Logger2.log("ReshapeFragment", "网络不可用")
                        // Unlike completion and failure, this status opens or closes no dialog; it
                        // only shows a toast when visible.
                        fragment.progress = 0f
                        fragment.contentType = ""
                        if (fragment.isShowing) {
                            ToastHelper.show(fragment.getString(midaza.bodyeditor.faceapp.R.string.network_error_resource))
                        }
                    }
                }
            }
        }
        return Unit
    }
}
