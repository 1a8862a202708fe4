/*
 * Handles clicks for two actions chosen by actionId against an untyped target. Action 0 confirms
 * leaving the curves panel. It goes ahead only once the fragment was shown, at least 300 ms after
 * the last accepted click, and while nothing is processing. A locked, non-identity preset posts a
 * pro-unlock event instead. Otherwise it marks the exit, sets processing, and posts either apply
 * or exit on the view model. Any other actionId logs a message and throws a RuntimeException.
 */
package app.ui.edit

import app.adjust2.AdjustProperty
import android.view.View
import app.billing2.SubscriptionManager
import app.events.EventBus
import com.alnolix.midaza.ui.activity.ImageEditActivity
import com.alnolix.midaza.utils.normal.TimingState
import app.editor3.LayerItemUtil
import app.events.model.ProUnlockEvent
import kotlin.math.abs
import logging.Logger2
import app.container.ContainerMatrixState
import app.curve.CurvePresets

class ClickActionListener2(
    private val target: Any,
    private val actionId: Int
) : View.OnClickListener {

    override fun onClick(v: View?) {
        when (actionId) {
            0 -> {
                // Action 0 needs a CurvesFragment target, and the cast throws for anything else.
                val exitAnimation = (target as CurvesFragment).wasShown
                if (!exitAnimation) return

                val nowTime = System.currentTimeMillis()
                // abs also covers a clock set backwards. Example: startTime 1000 and now 1250 give
                // 250, so the click is dropped and startTime stays 1000.
                if (abs(nowTime - TimingState.startTime) >= 300L) {
                    TimingState.startTime = nowTime

                    if (target.fetchCurvesViewModel().processing) {
                        // 正在处理中
                        return
                    }
                    val curvesAdapter = target.curveAdapter
                    // getOrNull gives null when selectedPosition is -1 or out of range, and a null
                    // preset skips the access check.
                    val currentPreset =
                        curvesAdapter.items.getOrNull(curvesAdapter.selectedPosition) as CurvePresets.CurvePreset?

                    val unlockView = target.unlockView
                    if (unlockView != null) {
                        val featureAllowed = if (currentPreset == null || currentPreset.curves.isIdentity) {
                            true
                        } else {
                            SubscriptionManager.getInstance(LayerItemUtil.context)
                                .canAccessTool(currentPreset.effectiveTier(), currentPreset.id)
                        }
                        if (!featureAllowed) {
                            EventBus.getInstance().post(
                                ProUnlockEvent(unlockView.getProUnlockFrom())
                            )
                            return
                        }
                    }

                    target.exitRequested = true
                    // Processing stays set, so later clicks return at the check above until
                    // something clears it.
                    target.fetchCurvesViewModel().processing = true
                    val viewModel = target.fetchCurvesViewModel()
                    val controller = viewModel.controller
                    val adjustProperty =
                        controller.adjustItem.effect as AdjustProperty
                    val levelsProperty =
                        adjustProperty.levelsProperty
                    val initProperty = controller.toneCurve
                    // Apply is chosen only when a levels property exists and differs from the
                    // controller's tone curve; a null levels property leads to exit.
                    val isSupported = levelsProperty?.let {
                        it != initProperty
                    } ?: false

                    if (isSupported) {
                        viewModel.applyEvent.setValue(true)
                    } else {
                        viewModel.exitEvent.setValue(true)
                    }
                    ContainerMatrixState.resetFocusPoint()
                }
            }
            else -> {
                val activity = target as ImageEditActivity
                val code = ImageEditActivity.defaultCode
                Logger2.log(
                    activity.tag,
                    "Manual Crash Triggered for Testing Draft Recovery !!!"
                )
                throw RuntimeException("Manual Debug Crash: Testing Recovery Feature")
            }
        }
    }
}
