/*
 * Item click handler for the cutout menu. It requests the tapped item as a FilterChoice and passes
 * a StyleSelectCallback that carries the fragment, the adapter and the position. While
 * getPendingItem is not null, further taps are ignored.
 */
package app.ui.edit;

import android.view.View;

import app.editor.adapter.EditBottomResAdapter;
import com.chad.library.adapter4.BaseQuickAdapter;

public final class ItemSelectListener3 implements BaseQuickAdapter.OnItemClickListener {
    public final CutoutMenuFragment fragment;
    public final EditBottomResAdapter adapter;

    public ItemSelectListener3(CutoutMenuFragment cutoutMenuFragment, EditBottomResAdapter editBottomResAdapter) {
        this.fragment = cutoutMenuFragment;
        this.adapter = editBottomResAdapter;
    }

    @Override
    public final void onClick(BaseQuickAdapter adapter, View view, int position) {
        CutoutMenuFragment cutoutMenuFragment = this.fragment;
        if (cutoutMenuFragment.getPendingItem() != null) {
            return;
        }
        EditBottomResAdapter editBottomResAdapter = this.adapter;
        // The cast assumes the item at this position is a FilterChoice; any other item type throws
        // ClassCastException.
        cutoutMenuFragment.requestItem(
                (app.curve.BottomItemData.FilterChoice) editBottomResAdapter.getItems().get(position), new StyleSelectCallback(cutoutMenuFragment, editBottomResAdapter, position));
    }
}
