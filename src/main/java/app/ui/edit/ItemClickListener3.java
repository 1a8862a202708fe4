/*
 * Item click handler for the filter tool list. While the filter view model is saving the click is
 * ignored; otherwise the tool at the clicked position, if one exists, is selected in the view
 * model and the adapter's selected position moves there.
 */
package app.ui.edit;

import android.view.View;

import app.editor.adapter.BottomResTextAdapter;
import app.edit2.MakeupToolCatalog;
import app.edit.viewmodel.BaseEditViewModel2;
import com.chad.library.adapter4.BaseQuickAdapter;

public final class ItemClickListener3 implements BaseQuickAdapter.OnItemClickListener {
    public final FilterEditFragment2 fragment;

    public ItemClickListener3(FilterEditFragment2 filterEditFragment2) {
        this.fragment = filterEditFragment2;
    }

    @Override // y7.d_2.b_2
    public final void onClick(BaseQuickAdapter adapter, View view, int i) {
        FilterEditFragment2 filterEditFragment2 = this.fragment;
        BaseEditViewModel2 filterViewModel = filterEditFragment2.getFilterViewModel();
        BottomResTextAdapter bottomResTextAdapter = filterEditFragment2.filterAdapter;
        if (filterViewModel.getSaving()) {
            return;
        }
        // getOrNull returns null for an index outside the list, e.g. position 5 in a 3-item list,
        // so no tool is selected.
        MakeupToolCatalog.MakeupTool makeupTool = kotlin.collections.CollectionsKt.getOrNull(bottomResTextAdapter.getItems(), i);
        if (makeupTool != null) {
            filterEditFragment2.getFilterViewModel().selectTool(makeupTool.tool);
        }
        // Runs even when no tool was found at the position.
        bottomResTextAdapter.setSelectedPosition(i);
    }
}
