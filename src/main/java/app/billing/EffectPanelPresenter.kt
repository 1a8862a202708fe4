/*
 * Drives the effect list panel: attach() enables editing and wires the delete and item clicks,
 * then each updateEffects call reshapes the list with addNoneItem and hands it to applySelection.
 * applySelection pushes visibility, the filter adapter, the items and the selected index to the
 * inherited viewModel, and does nothing until attach() has run.
 */
package app.billing

import app.edit.viewmodel.EffectViewModel
import app.editor.adapter.SelectedFilterAdapter
import app.makeup.state.ItemType
import app.model2.StickerItem
import com.alnolix.midaza.AppApplication
import com.alnolix.midaza.utils.normal.DebouncedClickListener
import midaza.bodyeditor.faceapp.R

class EffectPanelPresenter : ViewModelHolder() {

    /**
     * Extra entry with createTime -1 that addNoneItem adds to short lists; applySelection falls
     * back to its position when the index misses.
     */
    private val placeholderItem = StickerItem(AppApplication.mContext).apply {
        createTime = -1L
    }
    val effectAdapter = SelectedFilterAdapter()
    var host: EffectViewModel? = null
    private var editing = false

    fun applySelection(index: Int, items: List<StickerItem>) {
        if (!editing) return

        if (items.isEmpty()) {
            viewModel.setVisibility(true, false)
            viewModel.setFilter(ItemType.EFFECT, effectAdapter)
        } else {
            val selectedItem = items.getOrNull(index)
            when {
                // The second visibility flag is true only when the index hits an item whose
                // hasNoStartTime() is false.
                selectedItem != null && selectedItem.hasNoStartTime() -> {
                    viewModel.setVisibility(true, false)
                }

                selectedItem != null -> {
                    viewModel.setVisibility(true, true)
                }

                else -> {
                    viewModel.setVisibility(true, false)
                }
            }
            viewModel.setFilter(ItemType.EFFECT, effectAdapter)
        }

        if (items.isEmpty()) {
            effectAdapter.items = items
            viewModel.setItemIndex(ItemType.EFFECT, index)
        } else {
            if (items.getOrNull(index) != null) {
                effectAdapter.items = items
                viewModel.setItemIndex(ItemType.EFFECT, index)
            } else {
                // When the index misses, the selection becomes the placeholder's position, or -1
                // if the list does not contain it.
                if (effectAdapter.mSelectedPosition < 0) {
                    effectAdapter.items = items
                    val position = items.indexOf(placeholderItem)
                    viewModel.setItemIndex(ItemType.EFFECT, position)
                } else {
                    effectAdapter.items = items
                    val position = items.indexOf(placeholderItem)
                    viewModel.setItemIndex(ItemType.EFFECT, position)
                }
            }
        }
    }

    fun addNoneItem(originalList: List<StickerItem>): List<StickerItem> {
        if (originalList.isEmpty()) return originalList

        // Lists of one or two items get the placeholder at the end, unless their last item has no
        // start time, which returns the list unchanged and unreversed; e.g. [A, B] becomes [P, A,
        // B] and then [B, A, P].
        if (originalList.size < 3) {
            originalList.lastOrNull()?.let { lastItem ->
                if (lastItem.hasNoStartTime()) return originalList
            }
            return originalList.toMutableList().apply {
                add(0, placeholderItem)
                reverse()
            }
        }
        // Three or more items are only reversed into a new list, e.g. [A, B, C] to [C, B, A], with
        // no placeholder.
        return originalList.toMutableList().apply {
            this.reverse()
        }
    }

    public fun attach() {
        editing = true
        effectAdapter.run {
            addOnItemChildClickListener(R.id.btn_delete, EffectItemClickListener(this@EffectPanelPresenter))
            setOnItemClickListener(DebouncedClickListener<StickerItem>(300L, AreaRecognizer(this@EffectPanelPresenter)))
        }
    }

    /**
     * Switches the shared ControlState mode on the same viewModel: the first mode while loading,
     * the second otherwise.
     */
    public fun toggleLoading(isLoading: Boolean) {
        if (isLoading) {
            ControlState.setModeFirst(controlState = viewModel)
        } else {
            ControlState.setModeSecond(controlState = viewModel)
        }
    }

    public fun updateEffects(index: Int, list: List<StickerItem>) {
        applySelection(index = index, items = addNoneItem(originalList = list))
    }
}
