/*
 * Scrolls the relight adapter's selected item to the top of the list when the index is valid and
 * the list uses a LinearLayoutManager. A layout is requested in every case.
 */
package app.ui.edit;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import app.editor.adapter.RelightAdapter;

public final class ScrollToPositionRunnable5 implements Runnable {
    public final RelightAdapter adapter;
    public final RecyclerView recyclerView;
    public ScrollToPositionRunnable5(RelightAdapter adapter, RecyclerView recyclerView) {
        this.adapter = adapter;
        this.recyclerView = recyclerView;
    }
    @Override public void run() {
        int targetPosition = adapter.selectedPosition;
        RecyclerView list = recyclerView;
        // A position of -1, or one equal to the item count (for example 5 with 5 items), skips the
        // scroll.
        if (targetPosition >= 0 && targetPosition < adapter.getItemCount()) {
            RecyclerView.LayoutManager layoutManager = list.getLayoutManager();
            LinearLayoutManager linearManager = layoutManager instanceof LinearLayoutManager ? (LinearLayoutManager)layoutManager : null;
            if (linearManager != null) { linearManager.scrollToPositionWithOffset(targetPosition, 0); }
        }
        list.requestLayout();
    }
}
