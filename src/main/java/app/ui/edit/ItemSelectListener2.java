/*
 * List item click listener that selects the tapped index in the BottomEditFragment, passing true,
 * but only when the fragment reports it is interactive. Otherwise the tap is ignored.
 */
package app.ui.edit;

import android.view.View;

import com.chad.library.adapter4.BaseQuickAdapter;

public final class ItemSelectListener2 implements BaseQuickAdapter.OnItemClickListener {
    public final BottomEditFragment owner;

    public ItemSelectListener2(BottomEditFragment owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(BaseQuickAdapter listAdapter, View view, int index) {
        boolean ready = this.owner.isInteractive2();
        if (!ready) return;
        this.owner.selectItemAt(index, true);
    }
}
