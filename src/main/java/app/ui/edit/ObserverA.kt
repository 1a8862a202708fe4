/*
 * Observer with three behaviours picked by type. Type 0 shows an effect prompt toast when the menu
 * UI is ready. Type 1 follows detection for ReshapeFragment: it shows progress while detecting,
 * applies or refreshes background protection on success, and on failure shows a toast and unchecks
 * the protection switch. Any other type maps a crop scope rectangle from canvas coordinates into
 * preview coordinates and posts it to the scope view model, or stops the flower animation when
 * there is no full, non-empty scope.
 */
package app.ui.edit

import android.graphics.Matrix
import android.graphics.PointF
import android.graphics.RectF
import androidx.fragment.app.Fragment
import app.background.ColorCacheHolder
import com.alnolix.midaza.AppApplication
import com.alnolix.midaza.databinding.FragmentBottomReshapeBinding
import com.alnolix.midaza.databinding.FragmentCoordinatorAitouchBinding
import app.editor2.EditorManager
import com.alnolix.midaza.utils.normal.ToastHelper
import app.coordinator.CoordinatorAitouchFragment
import layout.CropRegionTracker
import app.viewmodel3.CropScopeViewModel
import midaza.bodyeditor.faceapp.R
import app.makeup.state.DetectState
import app.edit.viewmodel.EffectViewModel

class ObserverA(val fragment: Fragment, val type: Int) :
    Function1<Any?, Unit> {
    override fun invoke(p1: Any?) {
        when (type) {
            0 -> {
                val msg = p1 as EffectViewModel.PromptState
                val effectMenuFragment = fragment as EffectMenuFragment
                // Prompts that arrive before the UI is ready are dropped, not queued.
                if (effectMenuFragment.isUiReady()) {
                    ToastHelper.showToast(effectMenuFragment.resources.getString(msg.messageRes))
                }
            }
            1 -> {
                val state = p1 as DetectState
                val reshapeFragment = fragment as ReshapeFragment
                val busy = state.detecting
                val update = state.update
                // An update run and a first detection pass different values to
                // updateLoadingProgress (200f and 250f).
                if (busy) {
                    reshapeFragment.isBusy = true
                    if (update) {
                        reshapeFragment.updateLoadingProgress(true, 200f)
                    } else {
                        reshapeFragment.updateLoadingProgress(true, 250f)
                    }
                } else if (state.success) {
                    // The busy flag and the loader are cleared before protection is applied.
                    reshapeFragment.isBusy = false
                    reshapeFragment.updateLoadingProgress(false, null)
                    reshapeFragment.updateEditState(false)

                    val vm = reshapeFragment.getReshapeViewModel()
                    val reshapeController = vm.reshapeController
                    // The mask colour and the current protect strength and range are pushed into
                    // the controller only once the view model is initialized. If the current item
                    // is null, no colour is set.
                    if (vm.isInitialized()) {
                        val currentModel = reshapeController.getCurrentItem()
                        currentModel?.reshapeProperty?.maskColor = ColorCacheHolder.getInstance().dominantColor
                        reshapeController.applyProtectStrength(vm.protectStrength.current())
                        reshapeController.applyProtectRange(vm.protectRange.current())
                    }

                    // An update refreshes the existing protection; a first detection applies it.
                    if (update) reshapeFragment.refreshProtect(true)
                    else reshapeFragment.applyProtect(true)
                } else {
                    reshapeFragment.isBusy = false
                    reshapeFragment.updateLoadingProgress(false, null)
                    reshapeFragment.updateEditState(false)
                    ToastHelper.showToast(reshapeFragment.getString(R.string.no_target_detected))

                    // Interception is turned on before unchecking, so the switch goes off with
                    // that flag already set.
                    val sbBgProtect = reshapeFragment.binding!!.sbBgProtect
                    sbBgProtect.setInterceptCheckedChange(true)
                    sbBgProtect.setChecked(false)
                }
            }
            else -> {
                val fragment = fragment as CoordinatorAitouchFragment
                val wrapper = p1 as CropScopeViewModel.CropScopeWrapper
                // Only a full scope with a non-empty rect is mapped.
                if (wrapper.fullScope && !wrapper.scopeRect.isEmpty) {
                    val scopeViewModel = fragment.viewModel
                    val scopeRect = wrapper.scopeRect

                    // getSize() must not be null here, or the !! throws.
                    val cropRegion = CropRegionTracker.getInstance().getSize()!!
                    val cropBounds =
                        CropRegionTracker.getInstance().bounds
                    val imageWidth = EditorManager.getInstance(AppApplication.mContext).canvas.width
                    val imageHeight = EditorManager.getInstance(AppApplication.mContext).canvas.height
                    val previewScale = EditorManager.getInstance(AppApplication.mContext).canvas.scale

                    // These ratios of crop bounds to canvas size carry scope coordinates from
                    // canvas pixels into the crop bounds.
                    val scaleX = cropBounds.width() / imageWidth
                    val scaleY = cropBounds.height() / imageHeight

                    // Shifts by the container pivot times half the crop region, so pivotX 0.2 on a
                    // 1000 px wide region moves 100 px. It then scales by the preview scale around
                    // the region's centre.
                    val imageMatrix = Matrix().also {
                        it.reset()
                        it.postTranslate(
                            com.applovin.impl.sdk.CheckUtils.requireEditorManager(
                                AppApplication.mContext,
                                "mContext",
                                AppApplication.mContext,
                                "getInstance(...)"
                            ).containerItem.pivotX * cropRegion.width / 2.0f,
                            com.applovin.impl.sdk.CheckUtils.requireEditorManager(
                                AppApplication.mContext,
                                "mContext",
                                AppApplication.mContext,
                                "getInstance(...)"
                            ).containerItem.pivotY * cropRegion.height / 2.0f
                        )
                        it.postScale(
                            previewScale,
                            previewScale,
                            cropRegion.width / 2f,
                            cropRegion.height / 2f
                        )
                    }

                    // Scales each edge by the ratio for its axis, then offsets the rect to the
                    // crop bounds' origin.
                    val adjustCropRect = RectF().also {
                        it.left = scopeRect.left * scaleX
                        it.right = scopeRect.right * scaleX
                        it.top = scopeRect.top * scaleY
                        it.bottom = scopeRect.bottom * scaleY

                        it.offset(cropBounds.left, cropBounds.top)
                    }

                    // The matrix only translates and scales, so mapping the two opposite corners
                    // is enough to give the whole rect.
                    val topLeft: PointF = CropScopeViewModel.mapPoint(
                        adjustCropRect.left,
                        adjustCropRect.top,
                        imageMatrix
                    )
                    val bottomRight: PointF = CropScopeViewModel.mapPoint(
                        adjustCropRect.right,
                        adjustCropRect.bottom,
                        imageMatrix
                    )

                    CropScopeViewModel.mapPoint(
                        cropRegion.width.toFloat(),
                        cropRegion.height.toFloat(),
                        imageMatrix
                    )

                    val scaledScopeRect: RectF =
                        RectF(topLeft.x, topLeft.y, bottomRight.x, bottomRight.y)

                    val data: CropScopeViewModel.CropRectWrapper =
                        CropScopeViewModel.CropRectWrapper(scaledScopeRect)
                    // postValue hands the rect to observers on the main thread.
                    scopeViewModel.rectLiveData.postValue(data)
                } else {
                    // Without a usable scope, the flower animation is cancelled instead.
                    fragment.binding!!.animationFlower.cancelAnimation()
                }
            }
        }
    }
}
