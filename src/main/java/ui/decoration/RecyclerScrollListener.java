/*
 * Reports horizontal scroll direction and reaching the left edge to a ScrollTracker's listener.
 * Callbacks begin only after the first scroll state change sets userScrolled, so scroll events
 * from layout alone are ignored until then.
 */
package ui.decoration;

import androidx.recyclerview.widget.RecyclerView;

public final class RecyclerScrollListener extends RecyclerView.OnScrollListener {
    public final ScrollTracker state;

    public RecyclerScrollListener(ScrollTracker state) {
        this.state = state;
    }

    @Override
    public final void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        super.onScrollStateChanged(recyclerView, newState);

        // Set on every state change, including the return to idle, and never reset here.
        state.userScrolled = true;
    }

    @Override
    public final void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);

        if (state.listener != null && state.userScrolled) {
            // Fires on every scroll event while the list cannot move further left, so it can
            // repeat and can arrive together with onScrollLeft.
            if (!recyclerView.canScrollHorizontally(-1)) {
                state.listener.onLeftEdgeReached();
            }

            if (dx < 0) {
                state.listener.onScrollLeft();
            }

            if (dx > 0) {
                state.listener.onScrollRight();
            }
        }
    }
}
