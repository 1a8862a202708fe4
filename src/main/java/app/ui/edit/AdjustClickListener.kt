/*
 * Handles a tap on the adjust action in the edit tab: after a debounce and several guard checks it
 * marks the area view model busy, then either restores or applies the selective adjustment. It
 * compares the controller's working state from getSelectiveProperty2 with its stored
 * selectiveProperty. When they match, it copies the stored state back and posts restoreAllEvent.
 * Otherwise it reprocesses the adjust layer, logs which area and selective features were used, and
 * posts applyAllEvent.
 */
package app.ui.edit

import app.adjust2.AdjustProperty
import app.adjust2.MaskState
import app.analytics2.EditingEventHandler
import android.view.View
import com.alnolix.midaza.AppApplication
import com.alnolix.midaza.utils.normal.TimingState
import app.container.ContainerMatrixState
import app.core.Analytics
import app.editor.EventLogger
import app.edit2.EnhanceCache
import app.events.EventBus
import app.editor3.LayerItemUtil
import logging.Logger2

class AdjustClickListener(private val fragment: TabEditFragment) : View.OnClickListener {
    override fun onClick(v: View?) {
        val currentTimeMillis = System.currentTimeMillis()
        // Ignore clicks that follow the previous one within 300 ms
        if (Math.abs(currentTimeMillis - TimingState.startTime) < 300) return
        // The timestamp is only updated for accepted clicks, so gaps are measured from the last
        // accepted tap. For example, taps at 1000, 1250 and 1320 ms give gaps of 250 (dropped) and
        // 320 (accepted). The value lives in TimingState, so any other code that writes it also
        // shifts this window.
        TimingState.startTime = currentTimeMillis
        if (!fragment.enabled || fragment.areaViewModel.isBusy) return
        // While the fragment is locked, or while enhance entries are still active below, the click
        // only logs an Adjust analytics event and returns before anything is marked busy or the
        // focus point is reset.
        if (fragment.getLockState().isLocked()) {
            Analytics.logEvent("Adjust", EventBus.getInstance())
            return
        }
        if (fragment.areaViewModel.isBusy) return
        if (EnhanceCache.getInstance().hasActiveSecondaryEntries()) {
            Analytics.logEvent("Adjust", EventBus.getInstance())
            return
        }
        fragment.hideMenu()
        // This is set before any work, and nothing in this method clears it, so later clicks stop
        // at the busy checks until other code resets it.
        fragment.areaViewModel.isBusy = true
        val areaEditViewModel = fragment.areaViewModel
        val selectiveController = areaEditViewModel.selectiveController
        val currentProperty2 = selectiveController.getSelectiveProperty2()
        val selectiveProperty = selectiveController.selectiveProperty
        // When true, the working state matches the stored one and is restored; when false, it is
        // applied.
        val equals = currentProperty2 == selectiveProperty
        if (!equals) {
            // The layer is only reprocessed when the two states differ, and this happens before
            // any analytics are built.
            LayerItemUtil.processAdjustLayer(selectiveController.provider.getLayer(), true, false)
        }
        if (equals) {
            Logger2.log(4, "SelectiveController", "cancelProperty")
            selectiveController.getSelectiveProperty2().copyFrom(selectiveController.selectiveProperty)
            EventLogger.log(true, EventBus.getInstance())
            areaEditViewModel.restoreAllEvent.postValue(true)
        } else {
            val selectiveEvent = EditingEventHandler("Use_Selective")
            val currentState: MaskState = selectiveController.getSelectiveProperty2()
            val currentAreas = currentState.areaMasks
            val originalState: MaskState = selectiveProperty
            val originalAreas = originalState.areaMasks
            // The area masks count as changed unless both lists are the same object or have equal
            // size and equal elements. A null entry in the working list counts as a change even
            // when the stored list also has null there. For example, [a, b] against [a, c] differs
            // at index 1, so the area analytics run.
            if (currentAreas !== originalAreas && (currentAreas == null || originalAreas == null || currentAreas.size != originalAreas.size || currentAreas.indices.any { currentAreas[it] == null || currentAreas[it] != originalAreas[it] })) {
                val changedState: MaskState = selectiveController.getSelectiveProperty2()
                val areaMasks2 = changedState.areaMasks
                if (areaMasks2 != null) {
                    // Only the first non-null, non-empty area mask matters: it adds one Area event
                    // and builds one Use_SelectiveArea event, then the loop breaks.
                    for (areaMask in areaMasks2) {
                        if (areaMask != null && !areaMask.isEmpty) {
                            selectiveEvent.addEvent("Area")
                            val areaEvent = EditingEventHandler("Use_SelectiveArea")
                            val item = selectiveController.getAdjustItem()
                            if (item != null) {
                                val adjustProperty = item.effect as AdjustProperty
                                val selectiveProperty2 = adjustProperty.colorBalanceProperty
                                if (selectiveProperty2 != null) {
                                    val areaMasks3 = selectiveProperty2.areaMasks
                                    if (areaMasks3 != null) {
                                        for (mask in areaMasks3) {
                                            val origin = mask.text
                                            if (origin != null) {
                                                // Masks from the adjust item's colour balance
                                                // property are tagged by their text. Only the four
                                                // listed labels with non-empty masks are recorded,
                                                // and any other text is ignored.
                                                when (origin) {
                                                    "Backdrop" -> {
                                                        if (!mask.isEmpty) areaEvent.addEvent("Backdrop")
                                                    }
                                                    "Clothes" -> {
                                                        if (!mask.isEmpty) areaEvent.addEvent("Clothes")
                                                    }
                                                    "Subject" -> {
                                                        if (!mask.isEmpty) areaEvent.addEvent("Subject")
                                                    }
                                                    "Skin" -> {
                                                        if (!mask.isEmpty) areaEvent.addEvent("Skin")
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                            areaEvent.flushEvents(AppApplication.mContext)
                            break
                        }
                    }
                }
            }
            val current = selectiveController.getSelectiveProperty2()
            val currentMasks = current.selectiveMasks
            val originalMasks = selectiveProperty.selectiveMasks
            if (currentMasks !== originalMasks && (currentMasks == null || originalMasks == null || currentMasks.size != originalMasks.size || currentMasks.indices.any { currentMasks[it] == null || currentMasks[it] != originalMasks[it] })) {
                val changedProperty = selectiveController.getSelectiveProperty2()
                val masks = changedProperty.selectiveMasks
                if (masks != null) {
                    for (selectiveMask in masks) {
                        // As in the area loop, the first mask with a transform, opacity, vignette
                        // or grain size adds a single Selective event and stops the loop.
                        if (selectiveMask?.hasTransform() == true || selectiveMask?.hasOpacity() == true || selectiveMask?.hasVignette() == true || selectiveMask?.hasGrainSize() == true) {
                            selectiveEvent.addEvent("Selective")
                            break
                        }
                    }
                }
            }
            // This is flushed whether or not any Area or Selective event was added above.
            selectiveEvent.flushEvents(AppApplication.mContext)
            areaEditViewModel.applyAllEvent.postValue(true)
        }
        ContainerMatrixState.resetFocusPoint()
    }
}
