/*
 * Drives a filter list panel. prepareItems orders the raw SpacerItem list. selectItem then submits
 * it to the adapter and publishes visibility, menu and index state to the holder's viewModel,
 * which setPanelVisible passes to ControlState's mode setters. selectItem does nothing until
 * setupListeners sets ready.
 */
package app.billing

import com.alnolix.midaza.AppApplication
import com.alnolix.midaza.utils.normal.DebouncedClickListener
import app.editor.adapter.SelectedFilterAdapter2
import app.model2.SpacerItem
import midaza.bodyeditor.faceapp.R
import app.makeup.state.ItemType
import app.edit.viewmodel.FilterViewModel
import java.util.Collections

class FilterPanel(): ViewModelHolder() {

    var ready = false

    /**
     * SelectionListener applies clicked filters through this. While it is null, a click only moves
     * the highlight.
     */
    var filterView: FilterViewModel? = null

    val noneItem: SpacerItem
    val adapter: SelectedFilterAdapter2

    init {
        // Built once per panel. selectItem finds it with indexOf, which gives -1 when the list
        // does not contain it.
        val item0 = SpacerItem(
            AppApplication.mContext
        )
        item0.createTime = -1L
        this.noneItem = item0
        this.adapter = SelectedFilterAdapter2()
    }

    /**
     * The edit button is editable only when opt indexes an item whose hasNoStartTime is false. An
     * empty list or an out-of-range opt gives false. Example: with a list of 2 and opt 5, the
     * button is not editable, and the published index is list.indexOf(noneItem), or -1 if it is
     * absent.
     */
    fun selectItem(opt: Int, list: List<SpacerItem>) {
        if (!ready) return

        val isSelectionVisible: Boolean

        if (list.isEmpty()) {
            isSelectionVisible = false
        } else {
            val item1 = list.getOrNull(opt)
            if (item1 != null) {
                if (item1.hasNoStartTime()) {
                    isSelectionVisible = false
                } else {
                    isSelectionVisible = true
                }
            } else {
                isSelectionVisible = false
            }
        }

        viewModel.setVisibility(true, isSelectionVisible)

        this.adapter.let {
            viewModel.setFilter(
                ItemType.FILTER,
                it
            )
        }

        if (list.isEmpty()) {
            this.adapter.submitList(list)
            viewModel.setItemIndex(ItemType.FILTER, opt)
            return
        }

        // An in-range opt is published as is; otherwise the index falls back to the placeholder's
        // position.
        val selectedItem = list.getOrNull(opt)
        if (selectedItem != null) {
            this.adapter.submitList(list)
            viewModel.setItemIndex(ItemType.FILTER, opt)
            return
        }

        val t = this.adapter.selectedPosition
        val n = this.noneItem
        if (t < 0) {
            this.adapter.submitList(list)
            val idx = list.indexOf(n)
            viewModel.setItemIndex(ItemType.FILTER, idx)
            return
        }

        this.adapter.submitList(list)
        val idx = list.indexOf(n)
        viewModel.setItemIndex(ItemType.FILTER, idx)
        return
    }

    /**
     * Must run before selectItem does anything, since it sets ready. Delete-button taps go to
     * FilterItemClickListener and row taps go to SelectionListener, both bound to this panel.
     */
    fun setupListeners() {
        this.ready = true

        val childClickListener = FilterItemClickListener(this)
        this.adapter.addOnItemChildClickListener(
            R.id.btn_delete,
            childClickListener
        )

        val selectionListener = SelectionListener(this)
        val l = DebouncedClickListener<SpacerItem>(
            300L,
            selectionListener
        )
        this.adapter.setOnItemClickListener(
            l
        )
    }

    /**
     * Lists of 3 or more are only reversed. A shorter list gets noneItem at the front and is then
     * reversed, so noneItem ends last, unless its first item already has no start time. Example:
     * [A, B] becomes [B, A, none].
     */
    fun prepareItems(originalList: List<SpacerItem>): List<SpacerItem> {

        if (originalList.isEmpty()) {
            return originalList
        }

        if (originalList.size >= 3) {
            val nl = originalList.toMutableList()
            Collections.reverse(nl)
            return nl
        }

        val f = originalList.firstOrNull()
        if (f?.hasNoStartTime() == true) {
            return originalList
        }

        val filteredList = originalList.toMutableList()
        filteredList.add(0, this.noneItem)
        Collections.reverse(filteredList)

        return filteredList
    }

    fun setPanelVisible(v1: Boolean) {
        if (v1) {
            ControlState.setModeFirst(viewModel)
        } else {
            ControlState.Companion.setModeSecond(viewModel)
        }
    }

    /**
     * opt indexes the reordered list, not the caller's list.
     */
    fun selectAndShow(opt: Int, list: List<SpacerItem>) {
        val li = this.prepareItems(list)
        selectItem(opt, li)
    }

}
