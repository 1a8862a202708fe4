/*
 * Callback whose kind chooses among three handlers, each casting the fragment and argument to the
 * types it needs. Kind 0 stores a texture as layer 1 of a BodyManualAdjustFragment and loads minor
 * items in the view model scope. Kind 1 applies a seek bar change on the selective adjust screen.
 * It hides the bubble for user drags and, when the change is added to history, marks the selected
 * menu item and records a usage event. Any other kind centers the operation menu on the image save
 * screen by adding spacing and submitting the list.
 */
package app.ui.edit

import androidx.fragment.app.Fragment
import androidx.lifecycle.viewModelScope
import app.collage.ModeMenuItem
import app.edit.viewmodel.BodyMinorItemLoader
import app.gl2.GlTextureInfo
import app.menu.BaseMenuItem
import app.makeup.state.SeekbarControlInfo
import com.alnolix.midaza.ui.fragment.ImageSaveFragment
import app.ui.ItemSpacingDecoration
import logging.Logger2
import app.image.DisplayUtils
import kotlinx.coroutines.launch
import midaza.bodyeditor.faceapp.R

class SelectiveAdjustHandler(
    val fragment: Fragment,
    val kind: Int
) : (Any?) -> kotlin.Unit {
    override fun invoke(p0: Any?) {
        val p1 = p0
        when (kind) {
            0 -> {
                val bodyManual = fragment as BodyManualAdjustFragment
                val info = p1 as GlTextureInfo

                bodyManual.adjustManager.layerStates.put(1, info)

                val scopeViewModel = bodyManual.scopeViewModel
                scopeViewModel.viewModelScope.launch { BodyMinorItemLoader(scopeViewModel).run() }
            }

            1 -> {
                val selective = fragment as SelectiveAdjustFragment
                val seekbarInfo = p1 as SeekbarControlInfo?

                seekbarInfo ?: return

                val fromUser     = seekbarInfo.fromUser
                val addToHistory = seekbarInfo.addToHistory
                val intensity    = seekbarInfo.intensity

                // Events for other features, or arriving before the fragment is ready, are
                // ignored, so the view model only receives selective intensities.
                if ("Selective" != seekbarInfo.featureId) return

                if (!selective.isReady()) return

                val menuAdapter = selective.menuAdapter

                Logger2.log(
                    "SelectiveAdjustFragment",
                    "setupSeekbar seekbarOperationInfo process:$intensity id ${seekbarInfo.id}"
                )

                selective.getAdjustViewModel().setIntensity(intensity, addToHistory, fromUser)
                // Only user drags hide the bubble; changes made in code leave it showing.
                if (fromUser) selective.bubbleController.hideAdjustBubble()

                if (addToHistory) {
                    // The index is range-checked and getOrNull returns null past the end, so with
                    // no valid selection the point update and tracking are both skipped.
                    val indexOfItem = menuAdapter.selectedIndex
                    val modeMenuItem =
                        if (indexOfItem in 0..menuAdapter.itemCount) menuAdapter.items.getOrNull(
                            menuAdapter.selectedIndex
                        ) else null
                    if (modeMenuItem != null) {
                        // minWidth is used as the feature id here. The point is on when the
                        // intensity is nonzero, so 0.3 marks it and 0 clears it.
                        val featureId = modeMenuItem.minWidth
                        menuAdapter.setPointState(featureId, intensity != 0f)
                        val adjustViewModel = selective.getAdjustViewModel()
                        // Map the selected feature to its label; unknown ids give no label
                        val labelName = when (featureId) {
                            14014 -> "Highlights"
                            14015 -> "Shadows"
                            14022 -> "Exposure"
                            14001 -> "Brightness"
                            14002 -> "Contrast"
                            14003 -> "Complexion"
                            14005 -> "Saturation"
                            14006 -> "Temperature"
                            14007 -> "Tint"
                            14008 -> "Fade"
                            14009 -> "Sharpen"
                            14018 -> "Ambiance"
                            14019 -> "Clarity"
                            14020 -> "Grain"
                            else -> null
                        }
                        // For example, 14022 gives "Selective_Exposure", while an unknown id gives
                        // an empty label and no event.
                        val label = if (labelName != null) "Selective_".plus(labelName) else ""
                        if (label.isNotEmpty()) {
                            adjustViewModel.usageTracker.addEvent(label)
                        }
                    }
                }
            }

            else -> {
                val imageSave = fragment as ImageSaveFragment
                val newMenus = p1 as List<app.model.OperationItem>

                // When the items fit the screen, each side gets half of the leftover width; for
                // example, a 1080 px screen with four 195 px items leaves 300 px, so the spacing
                // is 150. When they overflow, the spacing is 0.
                val screenWidth = DisplayUtils.getScreenWidth(imageSave.appContext).toFloat()
                val dp65 = imageSave.resources.getDimension(R.dimen.dp_65)
                val dimen = dp65 * newMenus.size
                val spacing = if (dimen > screenWidth) 0
                else ((screenWidth - dp65 * newMenus.size) / 2).toInt()

                // Add item decoration for spacing
                imageSave.binding.rvOperationItem.apply {
                    // Spacing is computed from newMenus, so it matches the list submitted below.
                    addItemDecoration(ItemSpacingDecoration(this, spacing, newMenus))

                }
                // Submit the list to adapter
                imageSave.operationAdapter?.submitList(newMenus)
            }
        }
    }
}
