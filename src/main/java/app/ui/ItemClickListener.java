package app.ui;

import android.view.View;

import adapter.BaseListAdapter;

public final class ItemClickListener implements BaseListAdapter.ItemChildClickCallback {
    public final ImagePreviewFragment owner;

    public ItemClickListener(ImagePreviewFragment imagePreviewFragment) {
        owner = imagePreviewFragment;
    }

    /**
     * Any child click dismisses the preview. The adapter, view and position are ignored.
     */
    @Override // adapter.BaseListAdapter.ItemChildClickCallback
    public final void onItemChildClick(BaseListAdapter baseListAdapter, View v, int position) {
        owner.dismissWithReveal();
    }
}
