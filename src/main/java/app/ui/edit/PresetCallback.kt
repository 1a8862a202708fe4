/*
 * Dispatches one observed value by mode. Mode 0 applies non-null split-tone settings after asking
 * the coordinator to show its adjust page, mode 1 shows a preset and its strength slider, and any
 * other mode reflects a purchase event on the test screen. Fragment and argument are both cast per
 * mode, so a wrong pairing throws.
 */
package app.ui.edit

import android.graphics.Color
import androidx.fragment.app.Fragment
import app.background.ColorCacheHolder
import app.collage.PresetItem
import app.coordinator.CoordinatorAdjustFragment
import app.coordinator.PresetFragment
import app.hsl.model.SplitToneSettings
import logging.Logger2
import app.settings2.TestModeFragment
import app.ui.view.hide
import app.ui.view.show
import app.viewmodel3.CoordinatorViewModel2
import app.viewmodel3.PurchaseFlow
import app.widget.bubble.DisplayUtils
import com.alnolix.midaza.utils.normal.ToastHelper

class PresetCallback(
    val mode: Int,
    val fragment: Fragment,
) : Function1<Any?, Unit> {
    override fun invoke(p1: Any?) {
        when (mode) {
        0 -> {
            
        val uiState = p1 as SplitToneSettings?
        val mFragment = fragment as SplitToneFragment
    // Null settings are ignored, so the adjust page is shown only when there is something to
    // apply.
    uiState?.let {
        val viewModel = mFragment.colorViewModel
        CoordinatorViewModel2.launchShowCoordinatePage(viewModel, CoordinatorAdjustFragment::class.java)
        mFragment.applyParamChange(uiState)
    }
        
        }  1 -> {
            
        val uiState = p1 as PresetItem?
    val target = fragment as PresetFragment
    uiState?.let {
        val presetId = it.id
        // Preset id 0 is the custom entry: the slider is hidden and lastProgress keeps its
        // previous value.
        if (presetId == 0) {
            Logger2.log(4, " CoordinatorFacePresetFragment ", " build_in_preset_custom ")
            target.binding.seekbar?.hide()
        } else {
            target.lastProgress = presetId
            Logger2.log(4, " CoordinatorFacePresetFragment ", " $presetId")
            val builtInPresetStrength =
                target.pageInfoRepository.getBuildInPresetStrength(target.faceId, presetId)
            target.binding.seekbar?.show()
            // The stored strength is scaled by 100 onto the 0–100 track, so a strength of 0.5
            // shows as 50.
            val progress = builtInPresetStrength * 100
            target.binding.seekbar?.show()
            // The slider config is rebuilt on every selection, so the second track takes whatever
            // dominant colour ColorCacheHolder holds at that moment.
            target.binding.seekbar?.configBuilder
                ?.apply {
                    secondTrackColor(ColorCacheHolder.getInstance().dominantColor)
                    trackColor = Color.WHITE
                    bubbleColor = Color.WHITE
                    bubbleTextColor = Color.BLACK
                    bubbleTextSize = DisplayUtils.dpToPx(12)
                    valueTextSize = DisplayUtils.dpToPx(20)
                    showSectionMark = false
                    sectionCount = 0
                    showSectionText = false
                    drawThumb = true
                    touchToSeek = true
                    min = 0f
                    max = 100f
                    this.progress = progress
                    build()
                }
        }
    }
        
        }  else -> {
            
        // The event cast is non-null, so a null value would throw here.
        val event = p1 as PurchaseFlow.PurchaseEvent
    val status = event.status
    val message = event.message
    val showToast = event.showToast
    val purchases = event.purchases
    val fragment = fragment as TestModeFragment
    // Whatever the status, loading is cleared and the purchase list is refreshed; a toast shows
    // only when the event asks for one.
    when(status) {
        PurchaseFlow.PurchaseStatus.SUCCESS -> {
            fragment.getTestViewModel().loadingState.value = false
            fragment.updatePurchases(purchases)
            if (showToast) {
                ToastHelper.showToast(message)
            }
        }
        PurchaseFlow.PurchaseStatus.ALREADY_OWNED -> {
            fragment.getTestViewModel().loadingState.value = false
            fragment.updatePurchases(purchases)
            if (showToast) {
                ToastHelper.showToast(message)
            }
        }
        else -> {
            fragment.getTestViewModel().loadingState.value = false
            fragment.updatePurchases(purchases)
            if (showToast) {
                ToastHelper.showToast(message)
            }
        }
    }
        
        }  }
    }
}
