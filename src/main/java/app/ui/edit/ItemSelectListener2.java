package app.ui.edit;

import android.view.View;

import baseadapter.BaseListAdapter;

public final class ItemSelectListener2 implements BaseListAdapter.ItemClickCallback {
    public final BottomEditFragment owner;

    public ItemSelectListener2(BottomEditFragment owner) {
        this.owner = owner;
    }

    @Override
    public final void onItemClick(BaseListAdapter listAdapter, View view, int index) {
        // Clicks are ignored until the owner is interactive; a selection always passes true.
        boolean ready = this.owner.isInteractive2();
        if (!ready) return;
        this.owner.selectItemAt(index, true);
    }
}
