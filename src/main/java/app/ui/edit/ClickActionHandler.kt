/*
 * Function object whose type picks one of three actions. Type 0 is a debounced tap on
 * AIRemoveFragment that switches to marquee mode, unless processing is running. Type 1 takes a
 * DetectState for BodyAutoAdjustFragment and updates loading, masks and background protection from
 * it. Any other type stores the argument in a Ref.ObjectRef. Every branch returns Unit.
 */
package app.ui.edit

import app.core.Analytics
import app.makeup.state.DetectState
import app.image.ImageUtils
import com.alnolix.midaza.AppApplication
import com.alnolix.midaza.utils.normal.ClickUtils
import com.alnolix.midaza.utils.normal.ToastHelper
import kotlin.jvm.internal.Ref
import midaza.bodyeditor.faceapp.R

class ClickActionHandler(private val target: Any, private val type: Int) : Function1<Any?, Any?> {
    override operator fun invoke(p: Any?): Any? {
        when (type) {
            0 -> {
                (target as AIRemoveFragment).run {
                    val currentTimeMillis = System.currentTimeMillis()
                    // abs() also drops clicks when the clock has moved back less than 300 ms. The
                    // timestamp is shared with other ClickUtils users.
                    if (Math.abs(currentTimeMillis - ClickUtils.lastClickTime) >= 300L) {
                        ClickUtils.lastClickTime = currentTimeMillis
                        // A tap that passes the debounce still updates the timestamp even when
                        // processing blocks the mode switch.
                        if (!isProcessing()) {
                            Analytics.logEvent(AppApplication.context, "Use_Advanced", "Marquee")
                            switchMode(AIRemoveFragment.ToolMode.MARQUEE)
                        }
                    }
                }
                return Unit
            }
            1 -> {
                (target as BodyAutoAdjustFragment).run {
                    val state = p as DetectState
                    // Order matters: detecting wins over success, and any state that is neither
                    // counts as failure.
                    when {
                        state.detecting -> {
                            isDetecting = true
                            updateLoadingProgress(true, 238.0f)
                        }
                        state.success -> {
                            isDetecting = false
                            updateLoadingProgress(false, null)
                            // Each mask is applied only when its bitmap is valid and a current
                            // item with a stroke exists; otherwise that mask is left unchanged.
                            val adjustViewModel = this.adjustViewModel
                            val renderer = adjustViewModel.controller
                            val maskBitmap = adjustViewModel.maskBitmapHolder.getBitmap()
                            if (ImageUtils.isValid(maskBitmap)) {
                                renderer.getCurrentItem()?.stroke?.protectMask = maskBitmap
                            }
                            val bodyBitmap = adjustViewModel.pointsB.getCurrentBitmap()
                            if (ImageUtils.isValid(bodyBitmap)) {
                                renderer.getCurrentItem()?.stroke?.bodyMask = bodyBitmap
                            }
                            // Background protection is switched on only after a successful
                            // detection.
                            onBgProtectChanged(true)
                        }
                        else -> {
                            isDetecting = false
                            updateLoadingProgress(false, null)
                            ToastHelper.show(getString(R.string.no_target_detected))
                            // On failure the protect switch is unchecked, so the UI does not show
                            // protection as active.
                            binding.sbBgProtect.isChecked = false
                        }
                    }
                }
                return Unit
            }
            else ->  {
                (target as Ref.ObjectRef<Any?>).run {
                    // Writes the argument into the ref, so code holding the same ref sees the new
                    // value.
                    element = p
                }
                return Unit
            }
        }
    }

}
