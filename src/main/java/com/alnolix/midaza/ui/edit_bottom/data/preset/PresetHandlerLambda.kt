/*
 * Implements a one-argument function whose behaviour is fixed by the integer type given at
 * construction. Each branch casts target and arg to the classes it expects, so a mismatched pair
 * throws at the cast. Type 0 returns the result of MakeupPresetDao.matchesPreset. Types 1 to 4
 * drive fragments: a face tab switch, a mask editor reset, an eye-shadow list refresh and contour
 * compare toggling. Any other type opens or updates a preview on a TabEditFragment. Apart from
 * target and type, no state is kept between calls.
 */
package com.alnolix.midaza.ui.edit_bottom.data.preset

import app.events.EventBus
import com.alnolix.midaza.AppApplication
import com.alnolix.midaza.databinding.FragmentBottomSelectiveBinding
import app.editor2.EditorManager
import app.compare.CompareMode
import events.PreviewAnimationEvent
import events.PreviewChangeEvent
import app.ui.edit.BaseEditFragment4
import app.ui.edit.EyeShadowListFragment
import fragment.FaceTabFragment
import app.ui.edit.MakeupContourFragment
import fragment.MaskEditFragment
import app.ui.edit.TabEditFragment
import app.material.MaterialDataItem
import app.adjust.AdjustType
import midaza.bodyeditor.faceapp.R
import selection.SelectionInfo
import tasks.FragmentRunnable
import app.edit.viewmodel.MakeupEyeViewModel

// Several callbacks share this class; [type] selects the one that runs.
class PresetHandlerLambda(val target: Any, val type: Int) : (Any?) -> Any? {
    /**
     * Only type 0 yields a meaningful value; every other branch returns Unit.
     */
    override fun invoke(arg: Any?): Any? {
        // Used only by branch 4, where it stays null unless the selected position maps to an
        // existing adapter item.
        var item: MaterialDataItem? = null
        when (type) {
            0 -> return MakeupPresetDao.matchesPreset(target as IPreset, arg as MakeupPresetEntity)
            1 -> {
                val fragment = target as FaceTabFragment
                fragment.switchTab(3, false, null)
                return Unit
            }
            2 -> {
                val fragment = target as MaskEditFragment
                // arg is cast to a non-null Boolean, so it must not be null. A value of false
                // skips the whole reset and just returns Unit.
                if (arg as Boolean) {
                    val context = AppApplication.mContext
                    val containerItem = EditorManager.getInstance(context).getContainerItem()
                    containerItem.isModified = false
                    val adapter = fragment.maskAdapter
                    // Position -1 leaves no mask selected. If maskAdapter is null, this step is
                    // skipped while the following steps still run.
                    adapter?.setSelectedPosition(-1)
                    fragment.editViewModel.requestMenuEvent(CompareMode.CompareAndUndoRedo)
                    fragment.compareViewModel.compareVisible.setValue(false)
                    fragment.maskViewModel.switchMode(2)
                }
                return Unit
            }
            3 -> {
                val fragment = target as EyeShadowListFragment
                // The menu response is only checked for null. When it is present, the list is
                // refreshed from the view model's EYE_SHADOW entry, but the scroll below runs
                // either way.
                if ((arg as MakeupEyeViewModel.EyeMenuResponse?) != null) {
                    val result = fragment.getMakeupViewModel().findItemByType(AdjustType.EYE_SHADOW)
                    if (result != null) {
                        fragment.eyeShadowAdapter.submitList(result.items as List<app.collage.EyeResourceData>)
                    }
                }
                if (fragment.isReady()) {
                    fragment.scrollToSelectedShadow()
                }
                return Unit
            }
            4 -> {
                val fragment = target as MakeupContourFragment
                // Nullable cast: a null arg returns at once and leaves the fragment untouched.
                val visible = arg as Boolean?
                if (visible == null) {
                    return Unit
                }
                // isCompareMode and everything below change only while the fragment reports it is
                // ready.
                if (fragment.isReady()) {
                    fragment.isCompareMode = visible
                    // Entering compare hides the seek bar. Leaving compare re-applies the selected
                    // item's feature and unlock, then scrolls to it.
                    if (visible) {
                        fragment.hideSeekBar()
                        fragment.getImageEditingViewModel().requestMenuEvent(CompareMode.CompareAndUndoRedo)
                    } else {
                        val adapter = fragment.adapter
                        val position = adapter.selectedPosition
                        // The bound admits position == itemCount, which getOrNull maps to null.
                        // For example, with 5 items and position 5, item stays null and only the
                        // scroll runs. A position of -1 skips the lookup.
                        if (position >= 0 && position <= adapter.itemCount) {
                            item = adapter.items.getOrNull(adapter.selectedPosition)
                        }
                        if (item != null) {
                            fragment.applyItemFeature(item)
                            val unlockType = item.getUnlockType()
                            // The unlock is keyed by the item's unlock type and the "contour"
                            // label, and runs only when an item was found.
                            fragment.applyUnlock(unlockType, "contour")
                        }
                        fragment.scrollToSelectedItem()
                    }
                }
                return Unit
            }
            else -> {
                val fragment = target as TabEditFragment
                val selection = arg as SelectionInfo
                // The first selection opens the preview. Later selections, while it is open, post
                // only a change event.
                if (!fragment.isPreviewOpened) {
                    fragment.getImageEditingViewModel().hideBottomControls()
                    // Width and height both come from the same dimension, so the preview passed to
                    // the animation event is square.
                    val width = fragment.resources.getDimension(R.dimen.dp_143).toInt()
                    val height = fragment.resources.getDimension(R.dimen.dp_143).toInt()
                    val index = selection.index
                    fragment.selectedIndex = index
                    val event = PreviewAnimationEvent(true, width, height, index, selection.points, 300L)
                    EventBus.getInstance().post(event)
                    // binding!! throws if the view binding is already null.
                    val binding = fragment.binding!!
                    val viewPager = binding.viewPager
                    BaseEditFragment4.postVisibility(fragment, viewPager, true)
                    fragment.enterListener?.onEnter()
                    // Schedules FragmentRunnable type 1 on the fragment's handler 550 ms after the
                    // preview is opened.
                    fragment.handler.postDelayed(FragmentRunnable(fragment, 1), 550L)
                } else {
                    // The old index is read before selectedIndex is overwritten, so the event
                    // carries both the previous and the new index.
                    val previousIndex = fragment.selectedIndex
                    val index = selection.index
                    fragment.selectedIndex = index
                    val isSelected = selection.isSelected
                    val points = selection.points
                    val event = PreviewChangeEvent(previousIndex, index, isSelected, points)
                    EventBus.getInstance().post(event)
                }
                return Unit
            }
        }
    }
}
