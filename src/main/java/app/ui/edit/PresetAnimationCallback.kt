/*
 * Handles two observed values, chosen by type. Type 0 applies a split tone intensity from
 * SeekbarControlInfo. After the back-request and fragment-state guards it logs the call. For user
 * changes it then normalizes the value, writes it to the curve offset chosen by channelIndex and
 * reprocesses the adjust layer. Any other type fades PresetFragment's container in or out from a
 * CoordinatorAlpha, cancelling the previous animator first and storing the new one. Every path
 * returns Unit after the when.
 */
package app.ui.edit

import android.animation.ObjectAnimator
import androidx.fragment.app.Fragment
import app.coordinator.PresetFragment
import app.coordinator.PresetHideAnimatorListener
import app.coordinator.PresetShowAnimatorListener
import app.imagefilter.LogHelper
import logging.Logger2
import app.events.model.MessageBuilder
import app.editor.EventLogger
import app.editor3.LayerItemUtil
import app.events.EventBus
import app.makeup.state.CoordinatorAlpha
import app.makeup.state.SeekbarControlInfo
import com.alnolix.midaza.databinding.FragmentCoordinatorPresetBinding
import app.ui.view.DimensionUtils

class PresetAnimationCallback(
    val fragment: Fragment,
    val type: Int
) : Function1<Any?, Any?> {

    override fun invoke(p1: Any?): Any? {
        when (type) {
            0 -> {
                val splitFrag = fragment as SplitToneFragment
                // A null info returns Unit at once.
                val info = p1 as SeekbarControlInfo? ?: return Unit

                // No update runs once a back request is set, or while the fragment is not added,
                // is being removed or is detached.
                if (splitFrag.mainViewModel.isBackRequested) return Unit
                if (!splitFrag.isAdded || splitFrag.isRemoving || splitFrag.isDetached) return Unit

                // 获取 SplitToneViewModel
                val qcVM = splitFrag.mainViewModel

                val value = info.intensity
                val addToHistory = info.addToHistory
                val fromUser = info.fromUser

                // The message is built from intensity and addToHistory and logged with fromUser,
                // for both user and programmatic changes.
                LogHelper.appendAndLog(
                    MessageBuilder.buildMessage("setIntensity: intensity ", value, " addToHistory ", addToHistory, " fromUser "),
                    fromUser,
                    "SplitToneViewModel"
                )

                // Only user-driven changes touch the layer; programmatic ones stop after logging.
                if (fromUser) {
                    // A. 获取状态管理器
                    val splitToneState = qcVM.splitToneState

                    // B. 标准化强度值 (0~100)
                    val normalizedIntensity = DimensionUtils.normalizeFraction(value, 0.0f, 100.0f)

                    // C. 获取当前的属性对象和图层项
                    val adjustProperty = splitToneState.adjustProperty
                    // The value is normalized against the 0 to 100 bounds before this check, and a
                    // missing layer item ends the branch without changes.
                    val quietFlag = splitToneState.item ?: return Unit

                    // D. 更新属性对象中的数值
                    if (fromUser) {
                        // Layer visibility is synced before the curve offset changes.
                        LayerItemUtil.syncAdjustLayerVisibility(quietFlag)

                        // 当前属性 key
                        val propertyKey = splitToneState.channelIndex
                        Logger2.log(
                            4,
                            "SplitToneController",
                            "setIntensity: intensity $normalizedIntensity addToHistory $addToHistory fromUser $fromUser nowPropertyKey $propertyKey"
                        )

                        // Key 140150 writes offsetX, and every other key writes offsetY. A null
                        // adjustProperty or curveProperty skips the write, but the layer is still
                        // processed.
                        if (splitToneState.channelIndex == 140150) {
                            adjustProperty?.curveProperty?.offsetX = normalizedIntensity
                        } else {
                            adjustProperty?.curveProperty?.offsetY = normalizedIntensity
                        }

                        // E. 触发调整图层处理
                        LayerItemUtil.processAdjustLayer(
                            quietFlag,
                            true,
                            false
                        )

                        // Logged after processing, for every user-driven change that reaches this
                        // point.
                        EventLogger.log(true, EventBus.getInstance())
                    }
                }
            }

            else -> {
                val presetFrag = fragment as PresetFragment
                val data = p1 as CoordinatorAlpha? ?: return Unit

                // The delay becomes the animator's startDelay, so the fade begins that many
                // milliseconds after start is called.
                val delayMillis = data.delay

                // animateIn takes priority when both flags are set. With neither set, nothing
                // happens and any running animator continues.
                if (data.animateIn) {
                    // Cancelling first stops an unfinished fade from competing with the new one on
                    // the same alpha property.
                    presetFrag.animator?.cancel()

                    val binding = presetFrag.binding
                    val rootView = binding.container

                    // Fades alpha from 0 to 1 over 250 ms. For example, a delay of 100 starts the
                    // change at 100 ms and ends it at 350 ms.
                    ObjectAnimator.ofFloat(rootView, "alpha", 0f, 1f).apply {
                        duration = 250L
                        addListener(PresetShowAnimatorListener(presetFrag))
                        startDelay = delayMillis
                        start()
                    }.also {
                        // The new animator is stored so the next call can cancel it.
                        presetFrag.animator = it
                    }

                } else if (data.animateOut) {
                    presetFrag.animator?.cancel()

                    val binding = presetFrag.binding
                    val rootView = binding.container

                    // This mirrors the fade-in: alpha goes from 1 to 0 over 250 ms with the hide
                    // listener.
                    ObjectAnimator.ofFloat(rootView, "alpha", 1f, 0f).apply {
                        duration = 250L
                        addListener(PresetHideAnimatorListener(presetFrag))
                        startDelay = delayMillis
                        start()
                    }.also {
                        presetFrag.animator = it
                    }
                }
            }
        }
        return Unit
    }
}
