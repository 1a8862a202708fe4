/*
 * Item click listener for the body route fragment that, after the shared 300 ms TimingState
 * debounce, looks up the skin item at the clicked position and passes it to selectItem with a null
 * second argument.
 */
package app.ui.edit;

import android.view.View;

import com.chad.library.adapter4.BaseQuickAdapter;
import app.collections.ListUtils2;
import app.curve.SkinItemLists;
import com.alnolix.midaza.utils.normal.TimingState;

public final class ItemClickListener implements BaseQuickAdapter.OnItemClickListener {
    public final BodyRouteFragment fragment;

    public ItemClickListener(BodyRouteFragment skinFragment) {
        this.fragment = skinFragment;
    }

    @Override // app.adapter.BaseListAdapter.OnItemClickListener
    public final void onClick(BaseQuickAdapter adapter, View view, int position) {
        long currentTimeMillis = System.currentTimeMillis();
        long elapsed = currentTimeMillis - TimingState.startTime;
        if (elapsed < 0) {
            elapsed = -elapsed;
        }
        // A rejected click leaves the timestamp unchanged, so the window counts from the last
        // accepted click.
        if (elapsed >= 300) {
            TimingState.startTime = currentTimeMillis;
            SkinItemLists.SkinItem skinItem = (SkinItemLists.SkinItem) ListUtils2.get(position, adapter.getItems());
            // A position with no item is ignored.
            if (skinItem != null) {
                this.fragment.selectItem(skinItem, null);
            }
        }
    }
}
