/*
 * Bundles several one-argument callbacks into one function object that is chosen by type. Type 0
 * checks a face PresetEntity through FacePresetDao.matchesPreset and is the only branch returning
 * a value other than Unit. Type 1 switches a FaceTabFragment to tab 0. Type 2 puts the shared
 * GLTouchManager into mask drawing and wires the mask view model's touch listener and load
 * callback. Type 3 tears down a TabEditFragment's edit panel. Any other type applies a
 * ToggleGroupMenuItem to a CoordinatorBodyFragment2.
 */
package com.alnolix.midaza.ui.edit_bottom.data.preset

import com.alnolix.midaza.data.itembean.face.PresetEntity
import com.alnolix.midaza.databinding.FragmentBottomSelectiveBinding
import com.alnolix.midaza.databinding.FragmentCoordinatorBodyBinding
import com.alnolix.midaza.widget.gl_touch.GLTouchManager
import app.compare.CompareMode
import app.coordinator.CoordinatorBodyFragment2
import app.ui.edit.BaseEditFragment4
import fragment.FaceTabFragment
import fragment.MaskEditFragment
import fragment.MaskLoadedCallback
import app.ui.edit.TabEditFragment
import app.collage.ToggleGroupMenuItem
import app.editor3.LayerItemUtil
import touchmode.DrawMode
import app.ui.view.ViewVisibilityUtils

// Several callbacks share this class; [type] selects the one that runs.
class PresetSelectorLambda(val target: Any, val type: Int) : (Any?) -> Any? {
    override fun invoke(arg: Any?): Any? {
        when (type) {
            // Face counterpart of the makeup preset check, taking a PresetEntity instead of a
            // MakeupPresetEntity.
            0 -> return FacePresetDao.matchesPreset(target as IPreset, arg as PresetEntity)
            1 -> {
                val fragment = target as FaceTabFragment
                fragment.switchTab(0, false, null)
                return Unit
            }
            2 -> {
                val fragment = target as MaskEditFragment
                // These calls change the instance returned by getInstance, so mask mode, touch and
                // drawing stay enabled after this returns.
                GLTouchManager.getInstance().setMode(DrawMode.Mask)
                GLTouchManager.getInstance().setTouchEnabled(true)
                GLTouchManager.getInstance().setDrawableEnabled(true)
                val viewModel = fragment.maskViewModel
                viewModel.touchController.listener = viewModel.maskTouchListener
                val maskViewModel = fragment.maskViewModel
                val callback = MaskLoadedCallback(fragment)
                // Each call adds another MaskLoadedCallback; no check is made for one already
                // registered.
                maskViewModel.maskTask.addListener(callback)
                return Unit
            }
            3 -> {
                val fragment = target as TabEditFragment
                // The fragment is flagged as transitioning and any running transition is cancelled
                // before loading starts and the controls are disabled.
                fragment.isTransitioning = true
                fragment.transitionHelper.cancel()
                fragment.setLoading(true)
                LayerItemUtil.processAdjustLayer(fragment.areaViewModel.editState.layerSource.getCurrent(), false, false)
                fragment.setControlsEnabled(false)
                // Compare is hidden only if it is showing; the compare and undo-redo menu is
                // requested in either case.
                if (fragment.getImageEditingViewModel().isCompareShowing()) {
                    fragment.getImageEditingViewModel().hideCompare()
                }
                fragment.getImageEditingViewModel().requestMenuEvent(CompareMode.CompareAndUndoRedo)
                fragment.getImageEditingViewModel().clearSelection()
                fragment.onPanelClosed()
                // binding!! throws once the view binding is null.
                val binding = fragment.binding!!
                val viewPager = binding.viewPager
                // Hides the view pager, mirroring the preview-opening path that posts it visible.
                BaseEditFragment4.postVisibility(fragment, viewPager, false)
                // exitCallback is nullable; when it is null, no exit is reported.
                fragment.exitCallback?.onExit()
                return Unit
            }
            else -> {
                val fragment = target as CoordinatorBodyFragment2
                // A null item leaves the fragment unchanged.
                val item = arg as ToggleGroupMenuItem?
                if (item != null) {
                    // The item's minWidth is used as the mode value, stored in currentMode and
                    // passed to applyConfig.
                    val progress = item.minWidth
                    fragment.currentMode = progress
                    val binding = fragment.binding!!
                    val seekbar = binding.seekbar
                    // The seek bar is made visible before the configuration for the new mode is
                    // applied.
                    ViewVisibilityUtils.show(seekbar)
                    fragment.applyConfig(progress)
                }
                return Unit
            }
        }
    }
}
