/*
 * Runnable whose kind chooses its job. Kind 0 retries a BodyEditFragment's pending sub-route, and
 * any other kind smooth-scrolls a RecyclerView to position. For kind 0, position holds the retry
 * count rather than a list position.
 */
package app.ui.edit;

import androidx.recyclerview.widget.RecyclerView;

public final class ScrollRunnable2 implements Runnable {
    public final int kind;
    public final Object target;
    public final int position;

    public /* synthetic */ ScrollRunnable2(Object target, int position, int kind) {
        this.kind = kind;
        this.target = target;
        this.position = position;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0: {
                BodyEditFragment fragment = (BodyEditFragment) this.target;
                // A detached fragment, or a body view model that is saving, ends the retries
                // without posting another.
                if (!fragment.isAdded()) return;
                boolean busy = fragment.getBodyViewModel().getSaving();
                if (busy) return;

                if (fragment.pendingSubRoute != null) {
                    boolean handled = fragment.handlePendingSubRoute();
                    if (handled) return;

                    // Retry every 100 ms, at most 20 times, until the pending route is handled.
                    int next = this.position + 1;
                    if (fragment.pendingSubRoute != null) {
                        boolean handled2 = fragment.handlePendingSubRoute();
                        if (handled2) return;
                        // Starting from count 0, retries are posted with counts 1 to 19, each 100
                        // ms apart. The runnable with count 19 computes 20 and posts nothing more.
                        if (next >= 20) return;
                        ScrollRunnable2 runnable = new ScrollRunnable2(fragment, next, 0);
                        fragment.handler.postDelayed(runnable, 100L);
                    }
                }
                return;
            }
            default: {
                RecyclerView recyclerView = (RecyclerView) this.target;
                recyclerView.smoothScrollToPosition(this.position);
                return;
            }
        }
    }
}
