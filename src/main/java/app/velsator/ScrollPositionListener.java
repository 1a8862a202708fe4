/*
 * Reports a list position to onPositionChanged while a user-started scroll is in progress.
 * onScrollStateChanged keeps the previous state in lastScrollState. It sets settled only for three
 * transitions: idle to dragging, dragging to settling, and settling to dragging. onScrolled
 * forwards a position only while settled is true. That position is pendingPosition when it is on
 * screen, otherwise the first visible position.
 */
package app.velsator;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.editor.adapter.CartoonAdapter;
import app.ui.edit.ItemSelectConsumer;

/**
 * Reports the visible position to a consumer while the list is scrolled by the user.
 */
public class ScrollPositionListener extends RecyclerView.OnScrollListener {

    public CartoonAdapter adapter;
    public ItemSelectConsumer onPositionChanged;
    public boolean settled;
    public int lastScrollState;
    public int pendingPosition;

    @Override
    public final void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        super.onScrollStateChanged(recyclerView, newState);
        if (newState == RecyclerView.SCROLL_STATE_DRAGGING && lastScrollState == RecyclerView.SCROLL_STATE_IDLE) {
            lastScrollState = newState;
            settled = true;
        } else if (lastScrollState == RecyclerView.SCROLL_STATE_DRAGGING && newState == RecyclerView.SCROLL_STATE_SETTLING) {
            settled = true;
            lastScrollState = newState;
        } else if (lastScrollState == RecyclerView.SCROLL_STATE_SETTLING && newState == RecyclerView.SCROLL_STATE_DRAGGING) {
            settled = true;
            lastScrollState = newState;
        } else {

            // Any other transition, such as settling to idle or dragging to idle, resets to idle
            // and stops reporting. A scroll that goes from idle straight to settling, as a
            // programmatic scroll can, never sets the flag.
            lastScrollState = 0;
            settled = false;
        }
    }

    @Override
    public final void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);
        if (!settled) {
            return;
        }
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        if (layoutManager == null) {
            return;
        }

        // The cast assumes a LinearLayoutManager or a subclass; any other layout manager throws
        // ClassCastException.
        LinearLayoutManager linearLayoutManager = (LinearLayoutManager) layoutManager;
        final int lastVisibleItemPosition = linearLayoutManager.findLastVisibleItemPosition() + 0;
        final int firstVisibleItemPosition = linearLayoutManager.findFirstVisibleItemPosition();

        // Prefer the pending position while it is visible
        int position = firstVisibleItemPosition;
        // Example: with first 3 and last 7, a pending position of 5 reports 5, while 9 reports 3.
        // With no visible items both lookups return RecyclerView.NO_POSITION (-1), so -1 is
        // reported.
        if (pendingPosition >= firstVisibleItemPosition && pendingPosition <= lastVisibleItemPosition) {
            position = pendingPosition;
        }

        if (onPositionChanged != null) {
            onPositionChanged.accept(position);
        }
    }
}
