/*
 * Child-click listener for preview adapter items that ignores the adapter, view and position and
 * always closes the owning preview fragment through dismissWithReveal.
 */
package app.ui;

import android.view.View;

import com.chad.library.adapter4.BaseQuickAdapter;

public final class ItemClickListener implements BaseQuickAdapter.OnItemChildClickListener<app.model.ItemHolder> {
    public final ImagePreviewFragment owner;

    public ItemClickListener(ImagePreviewFragment imagePreviewFragment) {
        owner = imagePreviewFragment;
    }

    @Override // adapter.BaseListAdapter.ItemChildClickCallback
    public final void onItemClick(BaseQuickAdapter baseListAdapter, View v, int position) {
        owner.dismissWithReveal();
    }
}
