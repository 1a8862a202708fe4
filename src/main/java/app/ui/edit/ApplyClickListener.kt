/*
 * Handles the apply button of the HSL screen: a click goes through only when at least 300 ms have
 * passed since the shared TimingState.startTime and the HSL view model is not already saving. An
 * accepted click resets the picker and, while the fragment is still attached, takes one of two
 * paths. When the activity view model reports a layer, it selects a first color item. Otherwise it
 * marks the view model as saving and picks one of three outcomes: a strength change launches
 * applyHslChanges, a changed HSL property sets applyEvent, and anything else calls requestRefresh.
 */
package app.ui.edit

import app.adjust2.AdjustProperty
import app.adjust2.HslProperty
import android.view.View
import androidx.lifecycle.viewModelScope
import com.alnolix.midaza.utils.normal.TimingState
import app.events.EventBus
import app.hsl.model.HslItem
import kotlinx.coroutines.launch
import logging.Logger2
import app.viewmodel3.ImageEditingViewModel2
import app.core.Analytics
import kotlin.math.abs

class ApplyClickListener(private val fragment: HslFragment) : View.OnClickListener {
    override fun onClick(v: View?) {
        // The gap is taken as an absolute value. A 250 ms gap gives null and the click is dropped.
        // A 300 ms gap stores the new time before saving is checked, so a click refused because of
        // saving still restarts the window.
        if (System.currentTimeMillis().let { currentTime ->
                abs(currentTime - TimingState.startTime).takeIf { it >= 300L }
                    ?.also { TimingState.startTime = currentTime }
                    ?.let { fragment.hslViewModel.saving }
                    ?.not() == true
        }) {
            fragment.run {
                resetPickerState()
                if (isAdded && !isRemoving && !isDetached) {
                    val isFreshState = activityViewModel.hasLayer()
                    if (isFreshState) {
                        // This only runs when nothing is selected yet; getOrNull passes null to
                        // selectHslItem when the adapter has no items.
                        if (selectedItem == null) {
                            colorAdapter?.run {
                                setSelectedPosition(0)
                                pendingPosition = 0
                                selectHslItem(items.getOrNull(0))
                            }
                        }
                        Analytics.logEvent("Adjust", EventBus.getInstance())
                    } else {
                        hslViewModel.run {
                            saving = true
                            // The holder's effect must be an AdjustProperty, or this cast throws.
                            val currentHsl = (adjustHolder.hslItem.effect as AdjustProperty).hslProperty
                            val initialHsl = adjustHolder.cachedAdjust
                            var hasChanged = false
                            // If either property is null, hasChanged stays false and only the
                            // strength check can lead to an apply.
                            if (currentHsl != null && initialHsl != null) {
                                // Unchanged when both are the same instance or hold equal params and values
                                val isSame = currentHsl === initialHsl ||
                                    HslProperty.areHslItemsEqual(currentHsl.defaultHslItems, initialHsl.defaultHslItems) && run {
                                        val currentValues = currentHsl.customHslItems
                                        val initialValues = initialHsl.customHslItems
                                        // An exception while comparing the custom lists counts as
                                        // a difference, so hasChanged becomes true.
                                        currentValues === initialValues || try {
                                            currentValues.size == initialValues.size &&
                                                currentValues.indices.all { currentValues[it].equals(initialValues[it]) }
                                        } catch (e: Throwable) {
                                            false
                                        }
                                    }
                                hasChanged = !isSame
                            }
                            val strengthChanged = adjustHolder.hasAdjustChanged()
                            Logger2.debug("HSLViewModel","onApply changed $hasChanged strengthChanged $strengthChanged")
                            // A strength change takes priority, and the HSL comparison result is
                            // then not used.
                            if (strengthChanged) {
                                viewModelScope.launch {
                                    applyHslChanges()
                                }
                            } else if (hasChanged) {
                                applyEvent.value = true
                            } else {
                                requestRefresh()
                            }
                        }
                    }
                }
            }
        }
    }
}
