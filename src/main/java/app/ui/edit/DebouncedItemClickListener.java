/*
 * Item click listener for a bottom menu list. After a 300 ms debounce on the shared TimingState
 * timestamp, it clears the fragment's pending sub-route, marks the tapped index as selected in the
 * adapter and hands the item at that index to the fragment.
 */
package app.ui.edit;

import android.view.View;

import app.editor.adapter.BottomEditItemAdapter;
import com.chad.library.adapter4.BaseQuickAdapter;
import com.alnolix.midaza.utils.normal.TimingState;

public final class DebouncedItemClickListener implements BaseQuickAdapter.OnItemClickListener<app.curve.BottomNavLists.BottomNavItem> {
    public final BodyEditFragment fragment;
    public final BottomEditItemAdapter adapter;

    public /* synthetic */ DebouncedItemClickListener(BodyEditFragment fragment, BottomEditItemAdapter adapter) {
        this.fragment = fragment;
        this.adapter = adapter;
    }

    @Override
    public final void onClick(BaseQuickAdapter<app.curve.BottomNavLists.BottomNavItem, ?> listAdapter, View view, int index) {
        // Ignore taps that come within 300 ms of the previous one.
        long now = System.currentTimeMillis();
        if (Math.abs(now - TimingState.startTime) < 300) return;

        TimingState.startTime = now;
        BodyEditFragment fragment = this.fragment;
        // A manual tap overrides any pending sub-route, and ScrollRunnable2's retries stop once
        // they find it null.
        fragment.pendingSubRoute = null;
        BottomEditItemAdapter adapter = this.adapter;
        adapter.setSelectedIndex(index);
        // The adapter selection is updated first, so it already shows index when
        // onMenuItemSelected runs.
        fragment.onMenuItemSelected(adapter.getItems().get(index));
    }
}
